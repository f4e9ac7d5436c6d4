package com.norlatra.Wrappers.DBWrappers;

import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;

/**
 * The ACCOUNTS table, as the message services read it.
 */
public class AccountDBWrapper {

    /** The account of this member id, or null. */
    public Account getByMemberId(long memberId) {
        return new AccountEngine().getAccountByMemberId(memberId);
    }
}
