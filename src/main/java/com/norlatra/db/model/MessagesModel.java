/*
 * Defines the MESSAGES table: its name, the content URI that addresses it, and the SQL that builds
 * it. The table name goes to the SQLiteTableProvider superclass, and onCreate runs one CREATE
 * statement. onUpgrade drops the table and rebuilds it, so after any version change the table has
 * exactly the schema written in onCreate.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norlatra.ToolsAndConstants.DBConstants;

public class MessagesModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "MESSAGES";

    /**
     * Built from the provider authority plus the table name, so the last path segment is MESSAGES;
     * getBaseUri returns this same instance.
     */
    public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);


    public interface Columns extends BaseColumns {
        public final static String NAME = "name";
    }


    public MessagesModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With "if not exists", running this on a database that already has MESSAGES keeps the old
        // table and its columns, which is why onUpgrade drops it first. MESSAGE_ID is UNIQUE, so a
        // second plain insert with the same id fails with a constraint error. MSG_FOLDER_ID and
        // ORIGINAL_ACCOUNT are NOT NULL, so an insert without either one fails. Four column names
        // come from toString on DBConstants.MessageFields values, so changing what those return
        // renames the columns. IS_IGNORE_ORIGINAL defaults to 0 and the IsMsgActive column
        // defaults to 1.
        db.execSQL("create table if not exists " + TABLE_NAME + " (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", \n\"MESSAGE_ID\" TEXT NOT NULL UNIQUE" +
                ", \n\"MEMBER_ID\" INTEGER " +
                ", \n\"MSG_FOLDER_ID\" TEXT NOT NULL " +
                ", \n\"LINK\" TEXT " +
                ", \n\"SUMMARY\" TEXT " +
                ", \n\"CONTENT\" TEXT " +
                ", \n\"FROM_NAME\" TEXT " +
                ", \n\"FROM_EMAIL\" TEXT " +
                ", \n\"TO_EMAIL\" TEXT" +
                ", \n\"CC\" TEXT " +
                ", \n\"BCC\" TEXT " +
                ", \n\"SUBJECT\" TEXT" +
                ", \n\"BODY_TEXT\" TEXT" +
                ", \n\"BODY_HTML\" TEXT " +
                ", \n\"PART_BODY_TEXT\" TEXT " +
                ", \n\"IS_READ\" INTEGER " +
                ", \n\"IS_REPLIED\" INTEGER" +
                ", \n\"IS_FORWARDED\" INTEGER" +
                ", \n\"IS_FOLLOWUPED\" INTEGER" +
                ", \n\"IS_FLAGGED\" INTEGER " +
                ", \n\"IS_CONTENT_LOADED\" INTEGER " +
                ", \n\"HAS_ATTACHMENT\" INTEGER" +
                ", \n\"DATE_ISSUED\" INTEGER " +
                ", \n\"DATE_UPDATED\" INTEGER " +
                ", \n\"DATE_RECEIVED\" INTEGER" +
                ", \n\"PRIORITY\" INTEGER " +
                ", \n\"COLOR_FLAG\" TEXT" +
                ", \n\"COLOR_CODE\" TEXT " +
                ", \n\"LENGTH\" INTEGER" +
                ", \n\"ENTRY_ID\" INTEGER " +
                ", \n\"IS_MSG_MOVING\" INTEGER " +
                ", \n\"IS_MSG_SENT\" INTEGER " +
                ", \n\"ORIGINAL_MSG_ID\" TEXT" +
                ", \n\"IS_ATTACHMENT_INFO_DOWNLOADED\" INTEGER " +
                ", \n\"AVATAR_LETTERS\" TEXT " +
                ", \n\"AVATAR_COLOR\" INTEGER " +
                ", \n\"AVATAR_ICON_BITMAP\" INTEGER " +
                ", \n\"FROM_DISPLAY_TEXT\" TEXT " +
                ", \n\"SUBJECT_DISPLAY_TEXT\" TEXT " +
                ", \n\"READABLE_DISPLAY_DATE\" TEXT " +
                ", \n\"DISPLAY_EMAIL\" TEXT " +
                ", \n\"TYPE_FACE_FROM_DISPLAY_TEXT\" INTEGER " +
                ", \n\"SUBJECT_TEXT_COLOR\" INTEGER " +
                ", \n\"COLORED_FLAG_STAR\" INTEGER " +
                ", \n\"LABEL_CRCIVCOLOR\" INTEGER " +
                ", \n\"LABEL_CRCIVDRAWABLE\" INTEGER" +
                ", \n\"THREE_DOTS_DRAWABLE\" INTEGER" +
                ", \n\"FORWARD_REPLY_STATUS_DRAWABLE\" INTEGER" +
                ", \n\"RECEIVE_DATE_TEXT_COLOR\" INTEGER " +
                ", \n\"IS_FULL_LOADED\" INTEGER " +
                ", \n\"ORIGINAL_DRAFT_ID\" TEXT " +
                ", \n\"DRAFT\" TEXT " +
                ", \n\"SEND_ACTION_TYPE\" TEXT" +
                ", \n\"IS_REQUEST_RECEIPT\" INTEGER" +
                ", \n\"DISP_NOTIFICATION_TO\" TEXT" + "," +
                "\"ALIAS\" INTEGER, " +
                "\"SUBJECT_LOWER_CASE\" TEXT," +
                " \"BODY_TEXT_LOWER_CASE\" TEXT," +
                " \"FROM_NAME_LOWER_CASE\" TEXT," +
                " \"FROM_EMAIL_LOWER_CASE\" TEXT," +
                " \"TO_EMAIL_LOWER_CASE\" TEXT," +
                " \"CC_LOWER_CASE\" TEXT, " +
                "\"BCC_LOWER_CASE\" TEXT, " +
                "\"DRAFT_HTML\" TEXT, " +
                "\"ORIGINAL_TEXT\" TEXT, " +
                "\"ORIGINAL_HTML\" TEXT, " +
                "\"IS_IGNORE_ORIGINAL\" INTEGER DEFAULT 0," +
                "\"" + DBConstants.MessageFields.IsMsgActive.toString() + "\" INTEGER DEFAULT 1," +
                " \"ORIGINAL_ACCOUNT\" TEXT NOT NULL, " +
                "\"" + DBConstants.MessageFields.IdOfDraftOnWhichMsgIsBased.toString() + "\" TEXT, " +
                "\"CLIENT_MESSAGE_ID\" TEXT, " +
                "\"" + DBConstants.MessageFields.IsSnoozed.toString() + "\" INTEGER DEFAULT 0," +
                "\"" + DBConstants.MessageFields.DateSnoozed.toString() + "\" INTEGER, " +
                "\"IS_REQUEST_DELIVERY_RECEIPT\" INTEGER" + ")\n");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change discards all stored messages. For example, an upgrade from 3 to 4
        // drops MESSAGES with its rows, and onCreate then builds an empty table with the current
        // columns.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


}
