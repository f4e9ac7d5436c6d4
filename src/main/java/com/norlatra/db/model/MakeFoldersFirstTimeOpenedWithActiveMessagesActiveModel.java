/*
 * Sets the active flag on every folder that matches the caller's selection and holds at least one
 * active message. The ContentValues are ignored and the result is always 0.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.FolderFields;
import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;

public class MakeFoldersFirstTimeOpenedWithActiveMessagesActiveModel  extends SQLiteTableProvider{

	public static final String QUERY = "make_folders_with_active_message_is_first_time_false";

	public static final Uri URI = Uri
			.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/MESSAGES/"+QUERY);
	
	public MakeFoldersFirstTimeOpenedWithActiveMessagesActiveModel() {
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
	public int update(SQLiteDatabase db, ContentValues values, String selection,
			String[] selectionArgs) {
		// Lists the folder id of every active message in all folders, repeats included. IN treats
		// duplicates as one match.
		String allActiveMessagesFolderId = "Select "+MessageFields.MsgFolderId+ " FROM MESSAGES"+
				" WHERE "+MessageFields.IsMsgActive + "=1";
		// For example, if folders A and B both match the selection but only A holds an active
		// message, A's flag becomes 1 and B keeps its flag. The selection must be a condition on
		// FOLDERS columns.
		db.execSQL(
				"update "+FoldersModel.TABLE_NAME+" SET " + FolderFields.IsFolderActive+
				"=1 where " + selection +
				" AND " + FolderFields.FolderId + " IN (" + 
				allActiveMessagesFolderId +")");
		return 0;
	}
	
	
	
}
