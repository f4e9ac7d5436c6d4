/*
 * Declares the LOCAL_SYNC_EVENT_DATA table, which stores per-message events with a message id,
 * event id, value, time and member, and its provider URI.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class LocalSyncEventDataModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "LOCAL_SYNC_EVENT_DATA";

    public static final Uri  URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider"	+ "/"+TABLE_NAME);


    public LocalSyncEventDataModel() {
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
        // AUTOINCREMENT in SQLite never reuses a deleted _id. EVENT_ID and EVENT_TIME read -1 when
        // an insert omits them. MEMBER_ID is the only column an insert must supply.
        db.execSQL(
                "create table if not exists "+TABLE_NAME+" (\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , \n "+
                        "\"MESSAGE_ID\" TEXT DEFAULT \"\",\n " +
                        "\"EVENT_ID\" INTEGER DEFAULT -1,\n " +
                        "\"EVENT_VALUE\" TEXT DEFAULT \"\"," +
                        "\n \"EVENT_TIME\" INTEGER DEFAULT -1," +
                        "\n \"MEMBER_ID\" INTEGER NOT NULL)\n");
    }
}
