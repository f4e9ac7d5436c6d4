/*
 * Returns up to 250 inactive messages received on or after the earliest active message that
 * matches the selection. Each row carries the message id, read, reply, forward, flag and color
 * state, and the folder id. Projection and sort order are ignored.
 */
package com.norlatra.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;

public class GetNotActiveMessagesInCenterOfFolderModel extends SQLiteTableProvider {

	public static final String QUERY = "GetNotActiveMessagesInCenterOfFolderModel";

	public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider"
					+ "/MESSAGES/" + QUERY);

	public GetNotActiveMessagesInCenterOfFolderModel() {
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
	public Cursor query(SQLiteDatabase db, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// Finds the earliest DateReceived among active messages that meet the selection. ASC with
		// LIMIT 1 returns the minimum date.
		String nearestActiveMessageDate = "Select "+MessageFields.DateReceived+
				" FROM MESSAGES" +
				" WHERE "+MessageFields.IsMsgActive+"=1 AND "+ selection +
				" ORDER BY "+MessageFields.DateReceived+" ASC LIMIT 1";
		// The selection is only applied inside the subquery, so the outer filter is just
		// IsMsgActive=0 plus the date. For example, if the matching active dates are 100 and 250,
		// inactive rows dated 100 and 300 are returned but a row dated 90 is not. When no active
		// message matches, the subquery yields NULL and the cursor is empty.
		String allInActiveAfterQuery = "Select "+MessageFields.MessageId +","+MessageFields.IsRead+","+
				MessageFields.IsReplied + "," + MessageFields.IsForwarded + "," +
				MessageFields.IsFlagged + "," + MessageFields.ColorFlag + "," + 
				MessageFields.MsgFolderId + " FROM MESSAGES"+
				" WHERE "+MessageFields.IsMsgActive+"=0 AND "+
				MessageFields.DateReceived + " >= (" +
				nearestActiveMessageDate + ") LIMIT 250";

		// selectionArgs bind the placeholders in the subquery's selection. The outer query has no
		// ORDER BY, so which rows are kept under the limit depends on SQLite's scan order.
		return db.rawQuery(allInActiveAfterQuery, selectionArgs);
	}

}
