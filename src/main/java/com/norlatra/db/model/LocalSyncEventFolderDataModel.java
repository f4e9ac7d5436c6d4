/*
 * Declares the LOCAL_SYNC_EVENT_FOLDER_DATA table, which records folder events with folder id,
 * event id, total and new message counts, parent folder, name, time and member, and its provider
 * URI.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class LocalSyncEventFolderDataModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "LOCAL_SYNC_EVENT_FOLDER_DATA";

    public static final Uri  URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider"	+ "/"+TABLE_NAME);


    public LocalSyncEventFolderDataModel() {
        super(TABLE_NAME);
    }

    public static interface Columns extends BaseColumns {
        public static final String NAME = "name";
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, _id values strictly increase across inserts, so ordering by _id
        // gives insertion order. No column has a default, so omitted values are stored as NULL,
        // and only MEMBER_ID rejects a missing value.
        db.execSQL(
                "create table if not exists "+TABLE_NAME+" (\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,\n " +
                        "\"FOLDER_ID\" TEXT, \"EVENT_ID\" INTEGER,\n " +
                        "\"MESSAGE_COUNT\" INTEGER,\n " +
                        "\"NEW_MESSAGE_COUNT\" INTEGER,\n " +
                        "\"PARENT_FOLDER_ID\" TEXT,\n " +
                        "\"FOLDER_NAME\" TEXT,\n " +
                        "\"EVENT_TIME\" INTEGER,\n " +
                        "\"MEMBER_ID\" INTEGER NOT NULL)\n");
    }
}
