/*
 * Declares the AVATARS_INFO table keyed by email address, and its content URI.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Avatar data per sender address; messages join it on FROM_EMAIL.
 */
public class AvatarsInfoModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "AVATARS_INFO";

    public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

    public AvatarsInfoModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only _id and EMAIL are created here. Because EMAIL is UNIQUE, one row per address is
        // kept, and inserting a second row for the same address makes the inherited insert return
        // -1.
        db.execSQL("create table if not exists " + TABLE_NAME + " (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", \"EMAIL\" TEXT UNIQUE)");
    }
}
