/*
 * Reads accounts out of the provider's user table and writes their sync switches back, all through
 * one ContentResolver taken from the application context. Lookups by email, by member id or with
 * no filter share findAccount, which returns the first matching row as an Account or null. The
 * switch setters share setSwitch, which updates every row with that member id. Drive free space is
 * the one call that leaves the database and goes to the server.
 */
package com.norlatra.Model.AppDataEngine;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.ToolsAndConstants.DBConstants.AccountsFields;
import com.norlatra.ToolsAndConstants.UserAppSettings;
import com.norlatra.Wrappers.NetworkWrappers.SyncMediaFilesNetworkWrapper;

import java.io.IOException;

/**
 * Finds the app's accounts in the ACCOUNTS table and keeps their sync switches.
 */
public class AccountEngine {

    /**
     * Taken when the engine is constructed, so Mail2WorldApplication.onCreate must already have
     * stored the application context.
     */
    private final ContentResolver resolver = Mail2WorldApplication.getAppContext().getContentResolver();

    public Account getAccountByEmail(String email) {
        return findAccount(AccountsFields.UserEmail + "=?", new String[]{email});
    }

    public Account getAccountByMemberId(long memberId) {
        return findAccount(AccountsFields.MemberId + "=?", new String[]{String.valueOf(memberId)});
    }

    /**
     * The user's default account, or else the first one stored; null when there is none.
     */
    public Account getCurrentAccount() {
        String defaultEmail = new UserAppSettings(Mail2WorldApplication.getAppContext()).getDefaultAccountEmail();
        Account account = defaultEmail == null ? null : getAccountByEmail(defaultEmail);
        // A missing default, or a default email with no row, falls back to the unfiltered query,
        // which returns the row with the lowest _id.
        return account != null ? account : findAccount(null, null);
    }

    /**
     * The free space of the account's drive, as the server reports it.
     */
    public long getAccountDriveFreeSpace(Account account) throws IOException {
        return new SyncMediaFilesNetworkWrapper(Mail2WorldApplication.getAppContext())
                .getDriveFreeSpace(account.getAccountEmail(), account.getToken());
    }

    public void setSyncContacts(long memberId, boolean on) {
        setSwitch(memberId, "SYNC_CONTACTS", on);
    }

    public void setSyncCalendar(long memberId, boolean on) {
        setSwitch(memberId, "SYNC_CALENDAR", on);
    }

    public void setSyncPhoto(long memberId, boolean on) {
        setSwitch(memberId, "SYNC_PHOTO", on);
    }

    public void setSyncVideo(long memberId, boolean on) {
        setSwitch(memberId, "SYNC_VIDEO", on);
    }

    private void setSwitch(long memberId, String column, boolean on) {
        ContentValues values = new ContentValues();
        // The column holds 1 or 0, the form Account reads back: setSyncVideo(7, false) writes 0
        // into SYNC_VIDEO of the row whose member id is 7.
        values.put(column, on ? 1 : 0);
        resolver.update(DataBaseContentProvider.USER_URI, values, AccountsFields.MemberId + "=?",
                new String[]{String.valueOf(memberId)});
    }

    private Account findAccount(String selection, String[] selectionArgs) {
        // Sorting by _id makes the first row a fixed choice when several rows match.
        Cursor cursor = resolver.query(DataBaseContentProvider.USER_URI, null, selection, selectionArgs, "_id");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new Account(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
