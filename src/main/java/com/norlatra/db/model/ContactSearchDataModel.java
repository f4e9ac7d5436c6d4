/*
 * Declares the CONTACTS_SEARCH_DATA table of member id, email and name, and its content URI.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Contact addresses kept for search.
 */
public class ContactSearchDataModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "CONTACTS_SEARCH_DATA";

    public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

    public ContactSearchDataModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is unique, so the same email can appear more than once per member. MEMBER_ID
        // ties each row to an account.
        db.execSQL("create table if not exists " + TABLE_NAME + " (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", \"MEMBER_ID\" INTEGER"
                + ", \"EMAIL\" TEXT"
                + ", \"NAME\" TEXT)");
    }
}
