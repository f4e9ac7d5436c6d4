/*
 * Keeps one process-wide SQLiteOpenHelper for the media files database, created on the first
 * getInstance call. It defines the single mediaFiles table when the file is first created.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlatra.ContentProviders.MediaFilesContract.MediaColumns;

/**
 * The synced media files' database: the mediaFiles table. A file id is kept once per owner
 * account and compared without case.
 */
public class OpenDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "media_files.db";
    private static final int DB_VERSION = 1;

    /**
     * Shared by every caller and assigned only in getInstance, under the class lock.
     */
    private static OpenDBHelper instance;

    public static synchronized OpenDBHelper getInstance(Context context) {
        if (instance == null) {
            // Holds the application context rather than the caller's, because the helper outlives
            // any activity that first asks for it.
            instance = new OpenDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private OpenDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // FILE_ID uses NOCASE, so the UNIQUE pair treats "ABC" and "abc" of the same OWNER_ACCOUNT
        // as one file, and inserting such a duplicate fails on the constraint.
        db.execSQL("CREATE TABLE " + MediaColumns.TABLE_NAME + " ("
                + MediaColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaColumns.FILE_ID + " TEXT COLLATE NOCASE, "
                + MediaColumns.ID_LINK + " TEXT, "
                + MediaColumns.LINK + " TEXT, "
                + MediaColumns.ISSUED + " INTEGER, "
                + MediaColumns.UPDATED + " INTEGER, "
                + MediaColumns.TITLE + " TEXT, "
                + MediaColumns.CONTENT + " TEXT, "
                + MediaColumns.SIZE + " INTEGER, "
                + MediaColumns.FOLDER + " TEXT, "
                + MediaColumns.FOLDER_ID + " TEXT, "
                + MediaColumns.OWNER_ACCOUNT + " TEXT, "
                + MediaColumns.SUMMARY + " TEXT, "
                + MediaColumns.MIME_TYPE + " TEXT, "
                + "UNIQUE (" + MediaColumns.FILE_ID + ", " + MediaColumns.OWNER_ACCOUNT + "))");
    }

    /**
     * Has an empty body, so raising DB_VERSION leaves the existing table and its columns as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
