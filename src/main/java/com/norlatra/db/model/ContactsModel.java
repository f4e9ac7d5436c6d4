/*
 * Declares the CONTACTS table of per-account contacts, and its content URI.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The contacts stored for each account.
 */
public class ContactsModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "CONTACTS";

    public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

    public ContactsModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No unique constraint, so duplicates are possible. AVATAR_URI is a free-form text column,
        // and no column is NOT NULL.
        db.execSQL("create table if not exists " + TABLE_NAME + " (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", \"MEMBER_ID\" INTEGER"
                + ", \"EMAIL\" TEXT"
                + ", \"NAME\" TEXT"
                + ", \"AVATAR_URI\" TEXT)");
    }
}
