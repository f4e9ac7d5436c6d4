/*
 * Writes one message row as a single INSERT OR REPLACE. The column list starts with
 * MAIN_INSERT_QUERY's nine fixed columns and continues with the caller's keys. The values start
 * with nine scalar subselects that read the stored row with the same message id, built by
 * createSubQueryFor, and continue with bound parameters for the caller's values.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;
import com.norlatra.Wrappers.DBWrappers.Field;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InsertMessageOrUpdateItModel extends SQLiteTableProvider {

    public static final String QUERY = "insert_message_or_update_it";

    public static final Uri URI = Uri
            .parse("content://com.presenca.ContentProviders.DataBaseContentProvider/MESSAGES/"+QUERY);

    private static final String TAG = InsertMessageOrUpdateItModel.class.getName();

    public InsertMessageOrUpdateItModel() {
        super("");
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * This is an open column list: insert appends the caller's keys and the closing parenthesis.
     * Its order (_id, then eight content columns) must match the order of the nine subselects
     * appended in insert, or values would land in the wrong columns.
     */
    public static final String MAIN_INSERT_QUERY = "Insert or replace into messages(_id, " +
            MessageFields.BodyHTML + "," + MessageFields.BodyText + ","+ MessageFields.BodyTextLowerCase +","+
             MessageFields.Draft + "," + MessageFields.DraftHTML + "," + MessageFields.OriginalText + "," +
             MessageFields.OriginalHTML +','+ MessageFields.IsContentLoaded;


    // The content columns are taken over from the stored row with the same message id, if there is one
    @Override
    public long insert(SQLiteDatabase db, ContentValues values) {
        final Set<String> keys = values.keySet();
        StringBuilder mainQuery = new StringBuilder();
        StringBuilder suffix = new StringBuilder();
        final List<Object> bindArgs = new ArrayList<Object>();
        mainQuery.append(MAIN_INSERT_QUERY);
        // Each key adds a column name, a '?' and its bound value in the same pass, which keeps the
        // three aligned. For example, keys MessageId and Subject add ",MessageId,Subject" to the
        // columns, ",?,?" to the suffix, and two bind arguments.
        for(String key : keys){
            mainQuery.append(',');
            mainQuery.append(key);
            suffix.append(',');
            suffix.append('?');
            bindArgs.add(values.get(key));
        }
        mainQuery.append(')');
        // This id decides which stored row all nine subselects read from.
        final String messageId = values.getAsString(MessageFields.MessageId.getColumnName());
        final String localIdQuery = createSubQueryFor(messageId, MessageFields.LocalId);
        final String originalHtml = createSubQueryFor(messageId, MessageFields.OriginalHTML);
        final String bodyHtml = createSubQueryFor(messageId, MessageFields.BodyHTML);
        final String bodyText = createSubQueryFor(messageId, MessageFields.BodyText);
        final String bodyTextLowerCase = createSubQueryFor(messageId, MessageFields.BodyTextLowerCase);
        final String draftHtml = createSubQueryFor(messageId, MessageFields.DraftHTML);
        final String draft = createSubQueryFor(messageId, MessageFields.Draft);
        final String originalText = createSubQueryFor(messageId, MessageFields.OriginalText);
        final String isContentLoaded = createSubQueryFor(messageId, MessageFields.IsContentLoaded);
        mainQuery.append("VALUES(");
        // The _id value comes from the stored row's LocalId column. When no stored row matches,
        // every subselect yields NULL, so the fixed columns of a new message are written as NULL.
        mainQuery.append(localIdQuery);
        mainQuery.append(',');
        mainQuery.append(bodyHtml);
        mainQuery.append(',');
        mainQuery.append(bodyText);
        mainQuery.append(',');
        mainQuery.append(bodyTextLowerCase);
        mainQuery.append(',');
        mainQuery.append(draft);
        mainQuery.append(',');
        mainQuery.append(draftHtml);
        mainQuery.append(',');
        mainQuery.append(originalText);
        mainQuery.append(',');
        mainQuery.append(originalHtml);
        mainQuery.append(',');
        mainQuery.append(isContentLoaded);
        // The suffix already starts with a comma, so it follows the last subselect directly and
        // then the VALUES list is closed.
        mainQuery.append(suffix);
        mainQuery.append(')');
        Log.d(TAG, mainQuery.toString());
        // Bound values are applied in order to the placeholders in the suffix, which come after
        // all nine subselects.
        db.execSQL(mainQuery.toString(), bindArgs.toArray());
        // The result is always 0, not the row id.
        return 0;
    }

    /**
     * Builds a parenthesized scalar subselect of one column from MESSAGES, where MessageId LIKE
     * the quoted id. For example, a'b becomes 'a''b'. Without wildcards, SQLite's LIKE is an exact
     * match apart from ASCII case. If several rows match, SQLite takes the first.
     */
    private String createSubQueryFor(String messageID, Field field){
        // Quotes in the id are doubled so it stays one SQL string literal
        final String escapedId = messageID == null ? null : messageID.replace("'", "''");
        return "(Select "+ field.getColumnName() +" FROM MESSAGES" +
                " WHERE "+MessageFields.MessageId+" LIKE '"+ escapedId +"')";
    }

}
