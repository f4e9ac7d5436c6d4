/*
 * Gson model of one account's entry in the composer groups answer. The account is named by the
 * "subkey" value, which the code reads as memberId, and its content is the Data object under
 * "data".
 */
package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One account's composer groups.
 */
public class AccountResponse {

    @Expose
    @SerializedName("subkey")
    private long memberId;

    @Expose
    @SerializedName("data")
    private Data data;

    public long getMemberId() {
        return memberId;
    }

    public Data getData() {
        return data;
    }
}
