/*
 * Base of the content provider's table entries. Each subclass gives a URI and a create statement,
 * and by default the four data operations call SQLiteDatabase directly on the table named mName. A
 * subclass can override any of them to map a URI to a custom statement instead.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * One entry of DataBaseContentProvider.SCHEMA: a table, or a query over tables, of the app's
 * database. The defaults work on the table named mName.
 */
public abstract class SQLiteTableProvider {

    /**
     * Table used by the default data operations. An empty name is possible for query-only
     * providers.
     */
    protected final String mName;

    public SQLiteTableProvider(String name) {
        mName = name;
    }

    public abstract Uri getBaseUri();

    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Reruns onCreate, so with "create table if not exists" statements existing tables keep their
     * old columns unless a subclass overrides this.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * No grouping or having clause. The selection and its ? arguments go straight to SQLite.
     */
    public Cursor query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(mName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public long insert(SQLiteDatabase db, ContentValues values) {
        // With a null nullColumnHack, empty values make the insert fail and return -1. A
        // constraint violation also returns -1.
        return db.insert(mName, null, values);
    }

    /**
     * Returns the number of changed rows. A null selection updates every row.
     */
    public int update(SQLiteDatabase db, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(mName, values, selection, selectionArgs);
    }

    public int delete(SQLiteDatabase db, String selection, String[] selectionArgs) {
        return db.delete(mName, selection, selectionArgs);
    }
}
