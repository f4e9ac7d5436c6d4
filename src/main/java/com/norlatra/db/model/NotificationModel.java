/*
 * Creates the NOTIFICATION settings table and seeds it with one row of default settings for member
 * id 0. Every data column has a DEFAULT, so any column left out of an insert, including the seed
 * row's, gets that value. Columns gives callers the column names, and two of its constants differ
 * from their Java names. getBaseUri returns null instead of the URI constant.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norlatra.Model.Notification;

public class NotificationModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "NOTIFICATION";
    public static final Uri URI =
            Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);


    public interface Columns extends BaseColumns {

        public final static String MemberID = "memberId";
        public final static String IsAllowNotification = "IsAllowNotification";
        public final static String IsSound = "IsSound";
        /**
         * The Java name differs from the column: this maps to "SentEmails", and
         * ReceivedEmailsSound below maps to "ReceivedEmails".
         */
        public final static String SentEmailsSound = "SentEmails";
        public final static String ReceivedEmailsSound = "ReceivedEmails";
        public final static String Light = "Light";
        public final static String Vibrate = "Vibrate";
        public final static String IsSmartNotification = "IsSmartNotification";
        public final static String IsSpecificFolders = "IsSpecificFolders";
        public final static String IsSpecificSenders = "IsSpecificSenders";
        public final static String IsSpecificSounds = "IsSpecificSounds";
        public final static String IsDoNotDistrubMode = "IsDoNotDistrubMode";
        public final static String DoNotDistrubFrom = "DoNotDistrubFrom";
        public final static String DoNotDistrubTo = "DoNotDistrubTo";
        public final static String DoNotDistrubMode = "DoNotDistrubMode";

    }

    public NotificationModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The Do Not Disturb start and end columns are declared LONG. That type name contains no
        // INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB, so SQLite gives them NUMERIC affinity,
        // and whole numbers are still stored as integers.
        db.execSQL("create table if not exists " + TABLE_NAME + "(" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                " , \"memberId\" INTEGER DEFAULT 0" +
                ", \"IsAllowNotification\" INTEGER DEFAULT 1" +
                ", \"IsSound\" INTEGER DEFAULT 1" +
                ", \"ReceivedEmails\" TEXT DEFAULT \"Default\"" +
                ", \"SentEmails\" TEXT DEFAULT \"None\"" +
                ", \"Light\" TEXT DEFAULT \"Default\"" +
                ", \"Vibrate\" TEXT DEFAULT \"Default\"" +
                ", \"IsSmartNotification\" INTEGER DEFAULT 0"  +
                ", \"IsSpecificFolders\" INTEGER DEFAULT 0"  +
                ", \"IsSpecificSenders\" INTEGER DEFAULT 0" +
                ", \"IsSpecificSounds\" INTEGER DEFAULT 0"  +
                ", \"IsDoNotDistrubMode\" INTEGER DEFAULT 0" +
                ", \"DoNotDistrubFrom\" LONG DEFAULT 0" +
                ", \"DoNotDistrubTo\" LONG DEFAULT 0" +
                ", \"DoNotDistrubMode\" INTEGER DEFAULT 0"  +
                ")");

        // Seed the default settings row (member id "0")
        Notification notification = new Notification();
        // The id is given as the string "0". If it reaches memberId as that text, the column's
        // INTEGER affinity stores it as the integer 0.
        notification.setMemberID("0");
        notification.setDefault();

        // Runs right after the CREATE, so a freshly created table starts with a row for member id
        // 0.
        db.insert(TABLE_NAME, null, notification.toContentValue());
    }
}
