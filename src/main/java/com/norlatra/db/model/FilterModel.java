/*
 * Declares the FILTER table and its provider URI. Every column name comes from the imported
 * FiltersFields constants, so code reading or writing filters through those same constants matches
 * the schema.
 */
package com.norlatra.db.model;

import static com.norlatra.ToolsAndConstants.DBConstants.FiltersFields.FILTER_STRING;
import static com.norlatra.ToolsAndConstants.DBConstants.FiltersFields.FILTER_TYPE;
import static com.norlatra.ToolsAndConstants.DBConstants.FiltersFields.FOLDER_ID;
import static com.norlatra.ToolsAndConstants.DBConstants.FiltersFields.LAST_UPDATE_OF_MESSAGES;
import static com.norlatra.ToolsAndConstants.DBConstants.FiltersFields.MEMBER_ID;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class FilterModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "FILTER";

    public static final Uri  URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider"	+ "/"+TABLE_NAME);

    public FilterModel() {
        super(TABLE_NAME);
    }
    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each constant's toString is quoted as a column name. "if not exists" means a renamed
        // constant only affects databases that don't yet have the table. Under SQLite affinity
        // rules the LONG type gets NUMERIC affinity. Rows inserted without LAST_UPDATE_OF_MESSAGES
        // get -1.
        db.execSQL(
                "create table if not exists "+TABLE_NAME+"(\""+FOLDER_ID.toString()+"\" TEXT ,\n" +
                        "\""+FILTER_TYPE.toString()+"\" INTEGER ,\n" +
                        "\""+FILTER_STRING.toString()+"\" INTEGER ,\n" +
                        "\""+MEMBER_ID.toString()+"\" LONG ,\n"+
                        "\""+LAST_UPDATE_OF_MESSAGES.toString()+"\" LONG DEFAULT -1) \n"
        );
    }
}
