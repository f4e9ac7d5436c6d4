/*
 * Declares the ATTACHMENTS table, which links attachment ids to message ids, and its content URI.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Attachments of messages; an attachment id is stored once, so an insert replaces it.
 */
public class AttachmentsModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "ATTACHMENTS";

    public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

    public AttachmentsModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ATTACHMENT_ID is UNIQUE, so the inherited plain insert of an id already present fails
        // and returns -1. SQLite allows several rows with a NULL id. MESSAGE_ID is not unique, so
        // one message can have many attachment rows.
        db.execSQL("create table if not exists " + TABLE_NAME + " (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", \"ATTACHMENT_ID\" TEXT UNIQUE"
                + ", \"MESSAGE_ID\" TEXT)");
    }
}
