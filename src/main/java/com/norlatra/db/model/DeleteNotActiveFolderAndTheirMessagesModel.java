/*
 * Deletes inactive folders that match the caller's where clause, along with their messages, and
 * then marks the matching messages inactive, all inside one transaction. Both deletes use the same
 * folder-id subquery.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.FolderFields;
import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;
import com.norlatra.utils.Log;

public class DeleteNotActiveFolderAndTheirMessagesModel  extends SQLiteTableProvider{
	
	public static final String QUERY = "delete_not_activefolder_and_its_messages";

	public static final Uri URI = Uri
			.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + FoldersModel.TABLE_NAME + "/" + QUERY);

	public DeleteNotActiveFolderAndTheirMessagesModel() {
		super("");
	}

	@Override
	public Uri getBaseUri() {
		return URI;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
	}
	
	@Override
	public int delete(SQLiteDatabase db, String where, String[] selectionArgs) {
		// Picks the ids of folders whose IsFolderActive is 0 and that also satisfy where. where is
		// reused later on MESSAGES, so any column it names must exist in both tables.
		final String allNotActiveFolderIds = "Select " + FolderFields.FolderId + 
				" from " + FoldersModel.TABLE_NAME + " where " +
				FolderFields.IsFolderActive +" = 0 AND "+where;
		final String deleteMessages = "DELETE from MESSAGES WHERE "+
		MessageFields.MsgFolderId + " IN(" + allNotActiveFolderIds+")";
		
		String deleteFolder = "DELETE from "+FoldersModel.TABLE_NAME+" WHERE "+
		FolderFields.FolderId + " IN(" + allNotActiveFolderIds+")";
		
		// The caller's arguments bind the where's placeholders in each statement.
		final Object[] bindArgs = selectionArgs == null ? new Object[0] : selectionArgs;
		db.beginTransaction();
		try{
			Log.d("deleteMessages", deleteMessages);
			Log.d("deleteFolder", deleteFolder);
			// Messages are deleted before folders because the message delete finds its rows
			// through the folder subquery. If the folders went first, that subquery would match
			// nothing and the messages would remain.
			db.execSQL(deleteMessages, bindArgs);
			db.execSQL(deleteFolder, bindArgs);
			/** Mark the remaining messages matching the selection as inactive*/
			ContentValues values = new ContentValues();
			values.put(MessageFields.IsMsgActive.toString(), 0);
			db.update("MESSAGES", values, where, selectionArgs);
			db.setTransactionSuccessful();
		} finally{
			// endTransaction rolls back unless setTransactionSuccessful was reached first. An
			// exception in either delete or in the update therefore leaves both tables unchanged.
			db.endTransaction();
		}
		// The result is 0 no matter how many rows were removed or updated.
		return 0;
	}

}
