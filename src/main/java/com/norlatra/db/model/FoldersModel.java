/*
 * Declares the FOLDERS table, keyed by a text FOLDER_ID, and its provider URI. onCreate builds the
 * table and onUpgrade rebuilds it from scratch.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norlatra.ToolsAndConstants.DBConstants;

public class FoldersModel extends SQLiteTableProvider {
	
	public static final String TABLE_NAME = "FOLDERS";
	
	public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider"	+ "/"+TABLE_NAME);
	
	public FoldersModel() {
		super(TABLE_NAME);
	}

	public interface Columns extends BaseColumns {
		String NAME = "name";
	}
	
	@Override
	public Uri getBaseUri() {
		return URI;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The active-flag column is named by FolderFields.IsFolderActive and defaults to 1, so an
		// inserted folder counts as active unless its values set the flag. The delete and activate
		// models here filter on that column. FOLDER_ORDER defaults to 0.
		db.execSQL(
		 "create table if not exists "+TABLE_NAME+" (\"MEMBER_ID\" INTEGER NOT NULL ,\n " +
		 "\"FOLDER_ID\" TEXT PRIMARY KEY  NOT NULL  UNIQUE ,\n " +
		 "\"FOLDER_NAME\" TEXT,\n " +
		 "\"PARENT_ID\" TEXT,\n " +
		 "\"HIERARCHY_LEVEL\" INTEGER,\n " +
		 "\"IS_SYSTEM\" BOOL,\n " +
		 "\"IS_SPECIFIC\" BOOL,\n " +
		 "\"MESSAGE_COUNT\" INTEGER,\n " +
		 "\"NEW_MESSAGE_COUNT\" INTEGER,\n " +
		 "\"LINK\" TEXT,\n " +
		 "\"CREATE_DATE\" TEXT,\n " +
		 "\"ISSUED\" TEXT,\n " +
		 "\"UPDATED\" TEXT,\n " +
		 "\"SIZE\" INTEGER,\n " +
		 "\"SORT\" INTEGER,\n " +
		 "\"CONTENT\" TEXT,\n " +
		 "\"SUMMARY\" TEXT,\n " +
		 "\"IS_FIRST_TIME_IN_FOLDER\" INTEGER, \"FOLDER_TYPE\" INTEGER,"
		 + "\""+DBConstants.FolderFields.IsFolderActive.toString()+"\" INTEGER DEFAULT 1,\n "
		 + "\"FOLDER_ORDER\" INTEGER DEFAULT 0)\n");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // Any upgrade throws away every stored folder, whatever the old and new versions are. The
		 // drop has to come first because onCreate uses "if not exists" and would otherwise keep
		 // the old schema.
		 db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
	     onCreate(db);
	}
}
