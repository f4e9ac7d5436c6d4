/*
 * Declares the FILE_EXTENSION_COLOR table, which pairs an extension string with an integer color,
 * and the provider URI for it.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class FileExtensionColorModel extends SQLiteTableProvider{

    public static final String TABLE_NAME = "FILE_EXTENSION_COLOR";

    public static final Uri  URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider"	+ "/"+TABLE_NAME);


    public FileExtensionColorModel() {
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
        // In SQLite an INTEGER PRIMARY KEY column is the rowid alias, so an insert that leaves out
        // _id gets the next free id.
        db.execSQL("create table if not exists "+TABLE_NAME+" (\"_id\" INTEGER PRIMARY KEY  NOT NULL , \"EXTENSION\" TEXT, \"EXTENSION_COLOR\" INTEGER)");

    }
}
