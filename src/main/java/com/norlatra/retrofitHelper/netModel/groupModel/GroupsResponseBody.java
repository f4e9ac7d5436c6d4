package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the composer groups load: one entry per account.
 */
public class GroupsResponseBody {

    @Expose
    @SerializedName("accounts")
    private List<AccountResponse> accounts = new ArrayList<>();

    public List<AccountResponse> getAccounts() {
        return accounts;
    }
}
