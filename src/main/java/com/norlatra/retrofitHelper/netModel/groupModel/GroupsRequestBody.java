package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Request body of the composer groups load: one entry per account.
 */
public class GroupsRequestBody {

    @Expose
    @SerializedName("accounts")
    private List<AccountGroupModel> requestAccounts;

    public void setRequestAccounts(List<AccountGroupModel> requestAccounts) {
        this.requestAccounts = requestAccounts;
    }
}
