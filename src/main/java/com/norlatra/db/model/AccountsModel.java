/*
 * Declares the ACCOUNTS table and its content URI for the content provider. The inherited query,
 * insert, update and delete all act on this table by name.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The signed-in accounts, one row per member id, with their sync switches.
 */
public class AccountsModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "ACCOUNTS";

    /**
     * Provider URI for this table. Only the last path segment, the table name, differs between the
     * table models.
     */
    public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

    public AccountsModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // MEMBER_ID is NOT NULL UNIQUE, so inserting a second row for the same member makes the
        // inherited insert return -1. The flags are 0/1 integers: IS_ENABLED defaults to 1 and the
        // rest to 0. Because of "if not exists", an upgrade that reruns this keeps an existing
        // table's columns.
        db.execSQL("create table if not exists " + TABLE_NAME + " (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", \"MEMBER_ID\" INTEGER NOT NULL UNIQUE"
                + ", \"USER_EMAIL\" TEXT"
                + ", \"TOKEN\" TEXT"
                + ", \"IS_ENABLED\" INTEGER DEFAULT 1"
                + ", \"IS_IMAP\" INTEGER DEFAULT 0"
                + ", \"SYNC_CONTACTS\" INTEGER DEFAULT 0"
                + ", \"SYNC_CALENDAR\" INTEGER DEFAULT 0"
                + ", \"SYNC_PHOTO\" INTEGER DEFAULT 0"
                + ", \"SYNC_VIDEO\" INTEGER DEFAULT 0"
                + ", \"SYNC_DOCUMENTS\" INTEGER DEFAULT 0)");
    }
}
