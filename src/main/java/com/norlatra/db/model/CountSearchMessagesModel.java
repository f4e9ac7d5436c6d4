/*
 * Counts the SEARCH_MESSAGES rows that match a caller's selection. QUERY extends
 * CountMessages.QUERY with a suffix, and the path names SEARCH_MESSAGES, so this URI can't be
 * confused with the plain message count.
 */
package com.norlatra.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CountSearchMessagesModel extends SQLiteTableProvider {

	public static final String QUERY = CountMessages.QUERY+"_for_search_messages";

	public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider"
			+ "/SEARCH_MESSAGES" + "/" + QUERY);
	
	public CountSearchMessagesModel() {
		super("");
	}

	@Override
	public Uri getBaseUri() {
		return URI;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public Cursor query(SQLiteDatabase db, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Returns a single-row, single-column cursor. The selection must be a full condition on
		// SEARCH_MESSAGES columns, because it is appended directly after WHERE.
		return db.rawQuery("Select COUNT(*) from SEARCH_MESSAGES WHERE " + selection, selectionArgs);
	}
	
}
