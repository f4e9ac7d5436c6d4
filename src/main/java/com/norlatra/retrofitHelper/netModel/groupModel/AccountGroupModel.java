/*
 * Gson model of one account's entry in the composer groups request. The constructor copies the
 * account's email, token and member id, and the member id goes out under the JSON key "subkey".
 */
package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlatra.Model.Account;

/**
 * One account of a composer groups request.
 */
public class AccountGroupModel {

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("subkey")
    private long subkey;

    /**
     * Reads the Account once, so later changes to that account don't reach an already built model.
     * A null account throws NullPointerException here.
     */
    public AccountGroupModel(Account account) {
        this.email = account.getAccountEmail();
        this.token = account.getToken();
        this.subkey = account.getMemberId();
    }
}
