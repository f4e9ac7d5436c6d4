/*
 * Provides a URI that turns a content-provider update into an INSERT OR REPLACE ... SELECT from
 * MESSAGES into SEARCH_MESSAGES. It copies the shared columns and adds the given search string.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.norlatra.ToolsAndConstants.DBConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Query-only provider: an update copies the selected messages into SEARCH_MESSAGES, with the
 * SEARCH_STRING given in the values.
 */
public class CopyMessageToSearchMessageTableModel extends SQLiteTableProvider {

    /**
     * Path segment that routes an update to this provider rather than to the SEARCH_MESSAGES table
     * itself.
     */
    public static final String QUERY = "copy_message_from_message_table_to_search";

    public static final Uri URI = Uri
            .parse("content://com.presenca.ContentProviders.DataBaseContentProvider/SEARCH_MESSAGES/" + QUERY);

    private static final String SEARCH_STRING = "SEARCH_STRING";

    /** The columns SEARCH_MESSAGES shares with MESSAGES. */
    private static final String COLUMNS = TextUtils.join(",", DBConstants.SearchMessageFields.getSharedWithMessages());

    public CopyMessageToSearchMessageTableModel() {
        // The empty name means the inherited query, insert and delete target a table named "".
        // Only update is overridden.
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
        // The search string must be the first bind value, because its ? sits in the select list
        // before the WHERE. For values {SEARCH_STRING:"foo"}, selection "MEMBER_ID = ?" and args
        // ["5"], the binds are ["foo","5"].
        bindArgs.add(values == null ? null : values.getAsString(SEARCH_STRING));
        if (selectionArgs != null) {
            bindArgs.addAll(Arrays.asList(selectionArgs));
        }
        // A row that conflicts with a unique constraint of SEARCH_MESSAGES is replaced. A null
        // selection copies every message.
        db.execSQL("Insert or replace into SEARCH_MESSAGES(" + COLUMNS + "," + SEARCH_STRING + ") Select "
                + COLUMNS + ",? FROM MESSAGES" + (selection == null ? "" : " WHERE " + selection), bindArgs.toArray());
        // execSQL reports no row count, so 0 is returned whatever was copied.
        return 0;
    }
}
