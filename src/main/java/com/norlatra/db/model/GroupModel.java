/*
 * Declares the GROUPS table, holding a group's id, type and name together with a member id, and
 * its provider URI. Column names come from the imported GroupsFields constants. onUpgrade replaces
 * the table.
 */
package com.norlatra.db.model;

import static com.norlatra.ToolsAndConstants.DBConstants.GroupsFields.GROUP_ID;
import static com.norlatra.ToolsAndConstants.DBConstants.GroupsFields.GROUP_NAME;
import static com.norlatra.ToolsAndConstants.DBConstants.GroupsFields.GROUP_TYPE;
import static com.norlatra.ToolsAndConstants.DBConstants.GroupsFields.MEMBER_ID;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class GroupModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "GROUPS";

    public static final Uri  URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider"	+ "/"+TABLE_NAME);

    public GroupModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite gives LONG the NUMERIC affinity. No column is required or unique, so duplicate
        // group rows are accepted.
        db.execSQL(
                "create table if not exists "+TABLE_NAME+"(\""+GROUP_ID.toString()+"\" LONG ,\n" +
                        "\""+GROUP_TYPE.toString()+"\" INTEGER ,\n" +
                        "\""+GROUP_NAME.toString()+"\" TEXT ,\n" +
                        "\""+MEMBER_ID.toString()+"\" LONG )\n"

        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade removes all stored groups. The drop is needed because onCreate's "if not
        // exists" would otherwise keep the old table.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }
}
