package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Query-only provider: an update copies the selected messages into SEARCH_MESSAGES, with the
 * SEARCH_STRING given in the values.
 */
public class CopyMessageToSearchMessageTableModel extends SQLiteTableProvider {

    public static final String QUERY = "copy_message_from_message_table_to_search";

    public static final Uri URI = Uri
            .parse("content://com.presenca.ContentProviders.DataBaseContentProvider/SEARCH_MESSAGES/" + QUERY);

    private static final String SEARCH_STRING = "SEARCH_STRING";

    /** The columns SEARCH_MESSAGES shares with MESSAGES. */
    private static final String COLUMNS = String.join(",",
            "_id", "MESSAGE_ID", "MEMBER_ID", "MSG_FOLDER_ID", "LINK", "SUMMARY", "CONTENT", "FROM_NAME",
            "FROM_EMAIL", "TO_EMAIL", "CC", "BCC", "SUBJECT", "BODY_TEXT", "BODY_HTML", "PART_BODY_TEXT",
            "IS_READ", "IS_REPLIED", "IS_FORWARDED", "IS_FOLLOWUPED", "IS_FLAGGED", "IS_CONTENT_LOADED",
            "HAS_ATTACHMENT", "DATE_ISSUED", "DATE_UPDATED", "DATE_RECEIVED", "PRIORITY", "COLOR_FLAG",
            "COLOR_CODE", "LENGTH", "ENTRY_ID", "IS_MSG_MOVING", "IS_MSG_SENT", "ORIGINAL_MSG_ID",
            "IS_ATTACHMENT_INFO_DOWNLOADED", "AVATAR_LETTERS", "AVATAR_COLOR", "AVATAR_ICON_BITMAP",
            "FROM_DISPLAY_TEXT", "SUBJECT_DISPLAY_TEXT", "READABLE_DISPLAY_DATE", "DISPLAY_EMAIL",
            "TYPE_FACE_FROM_DISPLAY_TEXT", "SUBJECT_TEXT_COLOR", "COLORED_FLAG_STAR", "LABEL_CRCIVCOLOR",
            "LABEL_CRCIVDRAWABLE", "THREE_DOTS_DRAWABLE", "FORWARD_REPLY_STATUS_DRAWABLE",
            "RECEIVE_DATE_TEXT_COLOR", "IS_FULL_LOADED", "ORIGINAL_DRAFT_ID", "DRAFT", "SEND_ACTION_TYPE",
            "IS_REQUEST_RECEIPT", "DISP_NOTIFICATION_TO", "ALIAS", "SUBJECT_LOWER_CASE",
            "BODY_TEXT_LOWER_CASE", "FROM_NAME_LOWER_CASE", "FROM_EMAIL_LOWER_CASE", "TO_EMAIL_LOWER_CASE",
            "CC_LOWER_CASE", "BCC_LOWER_CASE", "DATE_SNOOZED", "IS_REQUEST_DELIVERY_RECEIPT");

    public CopyMessageToSearchMessageTableModel() {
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
    public int update(SQLiteDatabase db, ContentValues values, String selection, String[] selectionArgs) {
        List<Object> bindArgs = new ArrayList<Object>();
        bindArgs.add(values == null ? null : values.getAsString(SEARCH_STRING));
        if (selectionArgs != null) {
            bindArgs.addAll(Arrays.asList(selectionArgs));
        }
        db.execSQL("Insert or replace into SEARCH_MESSAGES(" + COLUMNS + "," + SEARCH_STRING + ") Select "
                + COLUMNS + ",? FROM MESSAGES" + (selection == null ? "" : " WHERE " + selection), bindArgs.toArray());
        return 0;
    }
}
