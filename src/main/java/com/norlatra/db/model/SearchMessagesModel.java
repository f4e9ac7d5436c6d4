/*
 * Creates and maintains SEARCH_MESSAGES, a message table shaped like MESSAGES, and changes how
 * rows are written to it. An insert replaces any row that clashes on a unique key instead of
 * failing, and an update runs inside its own transaction. As with MESSAGES, an upgrade drops the
 * table and rebuilds it empty.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class SearchMessagesModel extends SQLiteTableProvider
{

	public static final String TABLE_NAME = "SEARCH_MESSAGES";
	public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

	public static interface Columns extends BaseColumns
	{
		public final static String NAME = "name";
	}

	public SearchMessagesModel()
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
		// Repeats most MESSAGES columns. It omits DRAFT_HTML, ORIGINAL_TEXT, ORIGINAL_HTML,
		// IS_IGNORE_ORIGINAL, ORIGINAL_ACCOUNT and CLIENT_MESSAGE_ID, and it adds SEARCH_STRING
		// and DATE_SNOOZED. Values that name a column missing here make the insert fail.
		// MSG_FOLDER_ID is still NOT NULL.
		db.execSQL("create table if not exists " + TABLE_NAME + " (" + "\"_id\" INTEGER PRIMARY KEY " + " AUTOINCREMENT" + ", \"MESSAGE_ID\" TEXT NOT NULL UNIQUE" + ", \"MEMBER_ID\" INTEGER " + ", \"MSG_FOLDER_ID\" TEXT NOT NULL " + ", \"LINK\" TEXT " + ", \"SUMMARY\" TEXT " + ", \"CONTENT\" TEXT " + ", \"FROM_NAME\" TEXT " + ", \"FROM_EMAIL\" TEXT " + ", \"TO_EMAIL\" TEXT" + ", \"CC\" TEXT " + ", \"BCC\" TEXT " + ", \"SUBJECT\" TEXT" + ", \"BODY_TEXT\" TEXT" + ", \"BODY_HTML\" TEXT " + ", \"PART_BODY_TEXT\" TEXT " + ", \"IS_READ\" INTEGER " + ", \"IS_REPLIED\" INTEGER" + ", \"IS_FORWARDED\" INTEGER" + ", \"IS_FOLLOWUPED\" INTEGER" + ", \"IS_FLAGGED\" INTEGER " + ", \"IS_CONTENT_LOADED\" INTEGER " + ", \"HAS_ATTACHMENT\" INTEGER" + ", \"DATE_ISSUED\" INTEGER " + ", \"DATE_UPDATED\" INTEGER " + ", \"DATE_RECEIVED\" INTEGER" + ", \"PRIORITY\" INTEGER " + ", \"COLOR_FLAG\" TEXT" + ", \"COLOR_CODE\" TEXT " + ", \"LENGTH\" INTEGER" + ", \"ENTRY_ID\" INTEGER " + ", \"IS_MSG_MOVING\" INTEGER " + ", \"IS_MSG_SENT\" INTEGER " + ", \"ORIGINAL_MSG_ID\" TEXT" + ", \"IS_ATTACHMENT_INFO_DOWNLOADED\" INTEGER " + ", \"AVATAR_LETTERS\" TEXT " + ", \"AVATAR_COLOR\" INTEGER " + ", \"AVATAR_ICON_BITMAP\" INTEGER " + ", \"FROM_DISPLAY_TEXT\" TEXT " + ", \"SUBJECT_DISPLAY_TEXT\" TEXT " + ", \"READABLE_DISPLAY_DATE\" TEXT " + ", \"DISPLAY_EMAIL\" TEXT " + ", \"TYPE_FACE_FROM_DISPLAY_TEXT\" INTEGER " + ", \"SUBJECT_TEXT_COLOR\" INTEGER " + ", \"COLORED_FLAG_STAR\" INTEGER " + ", \"LABEL_CRCIVCOLOR\" INTEGER " + ", \"LABEL_CRCIVDRAWABLE\" INTEGER" + ", \"THREE_DOTS_DRAWABLE\" INTEGER" + ", \"FORWARD_REPLY_STATUS_DRAWABLE\" INTEGER" + ", \"RECEIVE_DATE_TEXT_COLOR\" INTEGER " + ", \"IS_FULL_LOADED\" INTEGER " + ", \"ORIGINAL_DRAFT_ID\" TEXT " + ", \"DRAFT\" TEXT " + ", \"SEND_ACTION_TYPE\" TEXT" + ", \"IS_REQUEST_RECEIPT\" INTEGER" + ", \"DISP_NOTIFICATION_TO\" TEXT" +

		", \"ALIAS\" INTEGER, " + "\"SUBJECT_LOWER_CASE\" TEXT," + " \"BODY_TEXT_LOWER_CASE\" TEXT," + " \"FROM_NAME_LOWER_CASE\" TEXT," + " \"FROM_EMAIL_LOWER_CASE\" TEXT," + " \"TO_EMAIL_LOWER_CASE\" TEXT," + " \"CC_LOWER_CASE\" TEXT, " + "\"BCC_LOWER_CASE\" TEXT, " + "\"DATE_SNOOZED\" INTEGER, " + "\"SEARCH_STRING\" TEXT, " + "\"IS_REQUEST_DELIVERY_RECEIPT\" INTEGER " + ")");
	}

	@Override
	public long insert(SQLiteDatabase db, ContentValues values)
	{
		// CONFLICT_REPLACE deletes the clashing row and inserts a new one; it does not merge. For
		// example, if MESSAGE_ID "m1" is at _id 5 and values hold "m1" with no _id, row 5 is
		// removed, the new row gets the next AUTOINCREMENT id, and columns not in values are NULL.
		// Returns the new row id, or -1 on failure.
		return db.insertWithOnConflict(mName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public int update(SQLiteDatabase db, ContentValues values, String where, String[] whereArgs)
	{
		int ret = 0;
		db.beginTransaction();
		try
		{
			ret = db.update(mName, values, where, whereArgs);
			// Marked successful only after update returns, so endTransaction commits. If update
			// throws, this line is skipped and the finally block rolls the change back before the
			// exception propagates.
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		// The number of rows the update changed; 0 when the where clause matches nothing.
		return ret;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
