/*
 * Creates SPECIFIC_SENDERS_TABLE, which stores sender strings for each member; Columns gives the
 * two data column names.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class SpecificSenderModel extends  SQLiteTableProvider {

    public static final String TABLE_NAME = "SPECIFIC_SENDERS_TABLE";
    public static final Uri URI =
            Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);


    public interface Columns extends BaseColumns {

        public final static String SpecificSender = "specificSender";
        public final static String MemberID = "memberId";
    }

    public SpecificSenderModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both data columns are nullable and neither is UNIQUE, so the same sender can be stored
        // more than once for a member.
        db.execSQL("create table if not exists " + TABLE_NAME + "(" +
                "\"_id\" INTEGER PRIMARY KEY " + " AUTOINCREMENT " + " NOT NULL " +
                " , \"specificSender\" TEXT " +
                ", \"memberId\" INTEGER " +
                ")");
    }
}
