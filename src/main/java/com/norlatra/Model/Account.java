/*
 * An immutable snapshot of one account row, read column by column from a cursor in its constructor
 * and exposed through plain getters. The email and login token come through unchanged, while each
 * sync or status switch is stored in the table as an integer and turned into a boolean here.
 */
package com.norlatra.Model;

import android.database.Cursor;

/**
 * One of the app's signed-in mail accounts: a row of the ACCOUNTS table.
 */
public class Account {

    private final long memberId;
    private final String accountEmail;
    private final String token;
    private final boolean isEnabled;
    private final boolean isIMAPAccount;
    private final boolean contactsSynchronizable;
    private final boolean calendarsSynchronizable;
    private final boolean photoSynchronizable;
    private final boolean videoSynchronizable;
    private final boolean documentsSynchronizable;

    /**
     * The cursor must already sit on a row; a missing column name makes getColumnIndexOrThrow
     * throw IllegalArgumentException rather than yield a default.
     */
    public Account(Cursor cursor) {
        memberId = cursor.getLong(cursor.getColumnIndexOrThrow("MEMBER_ID"));
        accountEmail = cursor.getString(cursor.getColumnIndexOrThrow("USER_EMAIL"));
        token = cursor.getString(cursor.getColumnIndexOrThrow("TOKEN"));
        // Each flag is true only when the column holds exactly 1; for example 0 or 2 reads as
        // false.
        isEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("IS_ENABLED")) == 1;
        isIMAPAccount = cursor.getInt(cursor.getColumnIndexOrThrow("IS_IMAP")) == 1;
        contactsSynchronizable = cursor.getInt(cursor.getColumnIndexOrThrow("SYNC_CONTACTS")) == 1;
        calendarsSynchronizable = cursor.getInt(cursor.getColumnIndexOrThrow("SYNC_CALENDAR")) == 1;
        photoSynchronizable = cursor.getInt(cursor.getColumnIndexOrThrow("SYNC_PHOTO")) == 1;
        videoSynchronizable = cursor.getInt(cursor.getColumnIndexOrThrow("SYNC_VIDEO")) == 1;
        documentsSynchronizable = cursor.getInt(cursor.getColumnIndexOrThrow("SYNC_DOCUMENTS")) == 1;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    /**
     * The token is passed with the email to the drive server calls in AccountEngine and
     * M2WDriveEngine.
     */
    public String getToken() {
        return token;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public boolean getIsIMAPAccount() {
        return isIMAPAccount;
    }

    public boolean getContactsSynchronizable() {
        return contactsSynchronizable;
    }

    public boolean getCalendarsSynchronizable() {
        return calendarsSynchronizable;
    }

    public boolean getPhotoSynchronizable() {
        return photoSynchronizable;
    }

    public boolean getVideoSynchronizable() {
        return videoSynchronizable;
    }

    public boolean getDocumentsSynchronizable() {
        return documentsSynchronizable;
    }
}
