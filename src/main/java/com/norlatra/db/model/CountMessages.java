/*
 * Counts the MESSAGES rows that match a caller's selection. The provider reaches this object
 * through URI. query puts the selection into one COUNT(*) statement and ignores the projection and
 * the sort order.
 */
package com.norlatra.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CountMessages extends SQLiteTableProvider {
	
	public static final String QUERY = "count_of_message_for_current_folder_from_message_id";

	public static final Uri URI = Uri
			.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/MESSAGES/"+QUERY);


	public CountMessages() {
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
		// The cursor has exactly one row with one column. The selection goes straight after WHERE,
		// so it has to be a complete, non-empty condition on MESSAGES columns, with selectionArgs
		// filling its placeholders.
		return db.rawQuery("Select COUNT(*) from MESSAGES WHERE " + selection, selectionArgs);
	}
	
}
