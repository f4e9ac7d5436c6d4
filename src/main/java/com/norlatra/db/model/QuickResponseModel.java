/*
 * Creates the quick_response table of text entries. Each entry belongs to a member and may carry a
 * server id; Columns names the three data columns.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class QuickResponseModel extends SQLiteTableProvider
{
	public static final String TABLE_NAME = "quick_response";
	public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

	public static interface Columns extends BaseColumns
	{
		public final static String CONTENT = "CONTENT";
		public final static String SERVER_ID = "SERVER_ID";
		public final static String MEMBER_ID = "MEMBER_ID";
	}

	public QuickResponseModel()
	{
		super(TABLE_NAME);
	}

	@Override
	public Uri getBaseUri()
	{
		return URI;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Only MEMBER_ID is required. CONTENT and SERVER_ID may be NULL, and no data column is
		// UNIQUE, so identical entries can repeat.
		db.execSQL("create table if not exists " + TABLE_NAME + "(" + "\"_id\" INTEGER PRIMARY KEY " + " AUTOINCREMENT " + " NOT NULL " + ", \"CONTENT\" TEXT " + ", \"SERVER_ID\" TEXT" + ", \"MEMBER_ID\" INTEGER NOT NULL" + ")");
	}

}
