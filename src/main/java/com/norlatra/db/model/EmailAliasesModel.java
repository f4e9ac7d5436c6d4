/*
 * Declares the EMAIL_ALIASES table and the provider URI used to reach it. onCreate builds the
 * table with ALIAS_ID as a required, unique integer and the other columns as nullable.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class EmailAliasesModel extends SQLiteTableProvider {

	public static final String TABLE_NAME = "EMAIL_ALIASES";
	
	public static final Uri  URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider"	+ "/"+TABLE_NAME);
	

	public EmailAliasesModel() {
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
		// The "if not exists" clause makes the call harmless when the table is already there, but
		// it also means an existing table keeps its old columns.
		db.execSQL(
			"create table if not exists "+TABLE_NAME+" (\"ALIAS_ID\" INTEGER NOT NULL UNIQUE, \"USER_MEMBER_ID\" INTEGER, " +
					"\"ALIAS_MEMBER_ID\" INTEGER, \"ALIAS_NAME\" TEXT, \"ALIAS_ADDRESS\" TEXT, \"REPLY_TO_NAME\" TEXT, \"REPLY_ALIAS_ADDRESS\" TEXT," +
					" \"ISSUED\" TEXT, \"UPDATED\" TEXT)");	 
	}

	
}
