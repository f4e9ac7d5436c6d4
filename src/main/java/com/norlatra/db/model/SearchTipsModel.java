/*
 * Creates the SEARCH_TIPS table of tip texts, each tied to a member.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class SearchTipsModel extends SQLiteTableProvider
{
	public static final String TABLE_NAME = "SEARCH_TIPS";
	public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

	@SuppressWarnings("unused")
	public static interface Columns extends BaseColumns
	{
		public final static String NAME = "name";
	}

	public SearchTipsModel()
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
		// TIP_TEXT is UNIQUE, so the same text cannot be stored twice, even for different members.
		// DATE defaults to CURRENT_TIMESTAMP, which SQLite gives as UTC text, and that value stays
		// text under the column's INTEGER affinity.
		db.execSQL("create table if not exists " + TABLE_NAME + "(" + "\"_id\" INTEGER PRIMARY KEY" + " " + " AUTOINCREMENT" + " " + " NOT NULL" + " , \"TIP_TEXT\" TEXT" + " UNIQUE" + " , \"DATE\" INTEGER DEFAULT CURRENT_TIMESTAMP" + ", \"MEMBER_ID\" INTEGER NOT NULL" + ")");
	}
}
