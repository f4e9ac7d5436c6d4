/*
 * Reads messages through the content resolver and builds a Message from each cursor row. Inactive
 * messages are found in two passes: a provider view gives the ids for a folder, and each id is
 * then fetched as a full MESSAGES row filtered by both id and folder. The latest active message
 * comes from a query sorted by receive date, made on a uri that carries a count parameter of 1.
 */
package com.norlatra.Wrappers.DBWrappers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Message;
import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;
import com.norlatra.db.model.GetNotActiveMessagesInCenterOfFolderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads messages of the MESSAGES table.
 */
public class MessageDBWrapper {

    private final ContentResolver mResolver = Mail2WorldApplication.getAppContext().getContentResolver();

    /**
     * The folder's inactive messages received since its oldest active one, complete.
     */
    public List<Message> getNotActiveMessagesInFolderWhichAboveLastActive(String folderId) {
        List<String> ids = new ArrayList<>();
        // Only the first column of the view is read, and it is taken as a message id. The cursor
        // is closed before the second pass opens new ones.
        Cursor cursor = mResolver.query(GetNotActiveMessagesInCenterOfFolderModel.URI, null,
                MessageFields.MsgFolderId + "=?", new String[]{folderId}, null);
        while (cursor != null && cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        List<Message> messages = new ArrayList<>();
        for (String id : ids) {
            // The folder id is matched again, so each id only yields rows of this folder. An id
            // with no matching row adds nothing to the result.
            messages.addAll(query(DataBaseContentProvider.MESSAGE_CONTENT_URI, "MESSAGES." + MessageFields.MessageId
                    + "=? AND MESSAGES." + MessageFields.MsgFolderId + "=?", new String[]{id, folderId}, null));
        }
        return messages;
    }

    /**
     * The folder's most recently received active message, or null.
     */
    public Message getLastActiveReceivedMessageFor(String folderId) {
        Uri first = DataBaseContentProvider.MESSAGE_CONTENT_URI.buildUpon().appendQueryParameter("count", "1").build();
        // The DateReceived descending order makes the first row the newest. An empty result gives
        // null.
        List<Message> messages = query(first, "MESSAGES." + MessageFields.MsgFolderId + "=? AND MESSAGES."
                + MessageFields.IsMsgActive + "=1", new String[]{folderId}, "MESSAGES." + MessageFields.DateReceived + " DESC");
        return messages.isEmpty() ? null : messages.get(0);
    }

    private List<Message> query(Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        List<Message> messages = new ArrayList<>();
        // any projection gives the MESSAGES columns under their own names
        Cursor cursor = mResolver.query(uri, new String[0], selection, selectionArgs, sortOrder);
        while (cursor != null && cursor.moveToNext()) {
            messages.add(new Message(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return messages;
    }
}
