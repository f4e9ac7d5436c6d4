/*
 * Opens the app's main SQLite file and passes table creation and upgrade to each provider
 * registered in DataBaseContentProvider.SCHEMA, in that map's iteration order.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.db.model.SQLiteTableProvider;

/**
 * The app's database: every table of DataBaseContentProvider.SCHEMA.
 */
public class ExternalDbOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mail2world.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is higher than the version stored in
     * an existing file.
     */
    private static final int DB_VERSION = 1;

    public ExternalDbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the file does not exist yet, inside the transaction the helper opens for
        // creation.
        for (SQLiteTableProvider provider : DataBaseContentProvider.SCHEMA.values()) {
            provider.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (SQLiteTableProvider provider : DataBaseContentProvider.SCHEMA.values()) {
            provider.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
