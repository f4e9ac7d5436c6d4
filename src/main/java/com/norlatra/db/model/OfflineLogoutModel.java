/*
 * Creates the OFFLINE_LOGOUT table, which holds a token, an email and a device id for each member.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class OfflineLogoutModel extends SQLiteTableProvider
{
	public static final String TABLE_NAME = "OFFLINE_LOGOUT";
	public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

	@SuppressWarnings("unused")
	public static interface Columns extends BaseColumns
	{
		public final static String NAME = "name";
	}

	public OfflineLogoutModel()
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
		// MEMBER_ID is NOT NULL and UNIQUE, so the table holds at most one row per member, and a
		// second plain insert for the same member fails. TOKEN, EMAIL and DEVICE_ID must all be
		// present.
		db.execSQL("create table if not exists " + TABLE_NAME + " (" + "\"_id\" INTEGER PRIMARY KEY " + " AUTOINCREMENT " + " NOT NULL " + " UNIQUE" + ", \"MEMBER_ID\" INTEGER NOT NULL " + " UNIQUE" + ", \"TOKEN\" TEXT NOT NULL" + ", \"EMAIL\" TEXT NOT NULL" + ", \"DEVICE_ID\" TEXT NOT NULL" + ")");
	}
}
