/*
 * Creates SPECIFIC_SOUNDS_TABLE, which maps a sender string to a sound URI and a sound name for
 * each member.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class SpecificSoundModel extends  SQLiteTableProvider {

    public static final String TABLE_NAME = "SPECIFIC_SOUNDS_TABLE";
    public static final Uri URI =
            Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);


    public interface Columns extends BaseColumns {

        /**
         * Same column name as in SPECIFIC_SENDERS_TABLE, though the two tables are separate.
         */
        public final static String SpecificSender = "specificSender";
        /**
         * The Java name Sound refers to the soundUri column.
         */
        public final static String Sound = "soundUri";
        public final static String SoundName = "soundName";
        public final static String MemberID = "memberId";
    }

    public SpecificSoundModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column besides _id has a constraint, so one sender may have several sound rows for a
        // member, and any stored value may be NULL.
        db.execSQL("create table if not exists " + TABLE_NAME + "(" +
                "\"_id\" INTEGER PRIMARY KEY " + " AUTOINCREMENT " + " NOT NULL " +
                " , \"specificSender\" TEXT " +
                ", \"soundUri\" TEXT " +
                ", \"soundName\" TEXT " +
                ", \"memberId\" INTEGER " +
                ")");
    }
}
