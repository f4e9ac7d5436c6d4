/*
 * Writes the GROUPS table through the app's content resolver. One call empties the table, and
 * another inserts a single row of group id, type, name and member id.
 */
package com.norlatra.Wrappers.DBWrappers;

import android.content.ContentValues;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.ToolsAndConstants.DBConstants.GroupsFields;
import com.norlatra.db.model.GroupModel;

/**
 * The composer groups of the accounts: the GROUPS table.
 */
public class GroupDBWrapper {

    /**
     * Null selection and arguments delete every row under GroupModel.URI.
     */
    public void removeAll() {
        Mail2WorldApplication.getAppContext().getContentResolver().delete(GroupModel.URI, null, null);
    }

    public void saveGroup(long groupId, int groupType, String groupName, long memberId) {
        ContentValues values = new ContentValues();
        values.put(GroupsFields.GROUP_ID.toString(), groupId);
        values.put(GroupsFields.GROUP_TYPE.toString(), groupType);
        values.put(GroupsFields.GROUP_NAME.toString(), groupName);
        values.put(GroupsFields.MEMBER_ID.toString(), memberId);
        Mail2WorldApplication.getAppContext().getContentResolver().insert(GroupModel.URI, values);
    }
}
