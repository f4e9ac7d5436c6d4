/*
 * IntentService that brings a folder's inactive messages in line with the server. It handles one
 * intent at a time on a worker thread. It reads a member id and a folder id, loads the matching
 * enabled account, and then runs up to ten passes. In each pass it reads the inactive messages
 * from the database and sends their ids to the server with the account credentials. Each response
 * becomes either a delete or an update operation in one of two instance lists, and those lists are
 * applied as ContentResolver batches and then emptied. The two lists are shared state for the
 * whole run and are cleared at its start and after every pass.
 */
package com.norlatra.sync.message.regular;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.Model.Message;
import com.norlatra.Model.server.response.MessageCheckResponse;
import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;
import com.norlatra.Wrappers.DBWrappers.AccountDBWrapper;
import com.norlatra.Wrappers.DBWrappers.MessageDBWrapper;
import com.norlatra.Wrappers.NetworkWrappers.CheckMessageStatusNetworkWrapper;
import com.norlatra.errors.NotAuthorizedException;
import com.norlatra.utils.Log;
import com.norlatra.utils.MessageFlagUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Re-checks the not active messages of a folder against the server.
 * Messages the server reports as successful (state 1) are updated in the DB,
 * messages rejected with state -1, -2 or 2 are removed from the DB.
 */

public class ReCheckMessageDataService extends IntentService {
    public static final String TAG = ReCheckMessageDataService.class.getName();
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_MESSAGE_NOT_FOUND = "2";
    public static final String STATUS_INVALID_MESSAGE_ID = "-2";
    public static final String STATUS_INTERNAL_SERVER_ERROR = "-1";
    /**
     * Caps the passes, because responses that leave rows unchanged would let the same messages
     * come back from the query every time; after ten passes the run stops anyway.
     */
    public static final int MAX_CHECK_TRY_TO_PREVENT_INFINITY_LOAD = 10;
    public static final String ARGS_FOLDER_ID = "folder_id";
    public static final String ARGS_MEMBER_ID = "member_id";
    private AccountDBWrapper mAccountDBWrapper;
    /**
     * Holds the delete operations gathered during the current pass and is emptied once they are
     * applied.
     */
    private ArrayList<ContentProviderOperation> mMessageIdForDeleting = new ArrayList<>();
    /**
     * Holds the update operations gathered during the current pass and is emptied once they are
     * applied.
     */
    private ArrayList<ContentProviderOperation> mUpdateContentValues = new ArrayList<>();

    public ReCheckMessageDataService() {
        super(TAG);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");
        if (intent == null) {
            return;
        }

        // -1 marks a missing member id; a missing or empty folder id also means the intent is
        // ignored.
        long memberId = intent.getLongExtra(ARGS_MEMBER_ID, -1);
        String folderId = intent.getStringExtra(ARGS_FOLDER_ID);
        if (memberId != -1 && !TextUtils.isEmpty(folderId)) {
            // Starts each intent with empty batches, so operations left over from an earlier run
            // are not applied here.
            mMessageIdForDeleting.clear();
            mUpdateContentValues.clear();
            mAccountDBWrapper = new AccountDBWrapper();
            Account account = mAccountDBWrapper.getByMemberId(memberId);
            // An unknown or disabled account means nothing is checked.
            if (account != null && account.getIsEnabled()) {
                try {
                    startCheckingInactiveMessagesStatus(folderId, account);
                } catch (JSONException | NotAuthorizedException e) {
                    // A failure ends all remaining passes, while batches already applied in
                    // earlier passes stay in the database.
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Loads and checks the not active messages chunk by chunk, at most
     * {@link #MAX_CHECK_TRY_TO_PREVENT_INFINITY_LOAD} times.
     */
    private void startCheckingInactiveMessagesStatus(String folderId, Account account) throws JSONException, NotAuthorizedException {
        for (int i = 0; i < MAX_CHECK_TRY_TO_PREVENT_INFINITY_LOAD; i++) {
            // The list is read again on every pass, so the next query sees any changes the
            // previous pass's batches made.
            List<Message> messages = loadMessagesIds(folderId);
            if (messages.isEmpty()) {
                // nothing left to check
                return;
            }

            processLoadedMessages(messages, account);
        }
    }

    private List<Message> loadMessagesIds(String folderId) {
        MessageDBWrapper messageDBWrapper = new MessageDBWrapper();
        return messageDBWrapper.getNotActiveMessagesInFolderWhichAboveLastActive(folderId);
    }

    private void processLoadedMessages(List<Message> messages, Account account) throws JSONException, NotAuthorizedException {
        CheckMessageStatusNetworkWrapper checkMessageStatusNetworkWrapper = new CheckMessageStatusNetworkWrapper();
        // Sends only the message ids, with the account email, token and member id, as one request
        // for the whole chunk.
        List<MessageCheckResponse> checkedMessages = checkMessageStatusNetworkWrapper.checkMessagesStatus(mapAllMessageId(messages), account.getAccountEmail(), account.getToken(), account.getMemberId());
        // Responses are matched to messages by id, not by position. A state other than the four
        // constants adds no operation, so that row is left as it is.
        for (MessageCheckResponse response : checkedMessages) {
            if (STATUS_SUCCESS.equals(response.getState())) {
                update(messages, response);
            } else if (STATUS_INTERNAL_SERVER_ERROR.equals(response.getState())) {
                mMessageIdForDeleting.add(createDeleteMessageOperation(response.getMessageId()));
            } else if (STATUS_INVALID_MESSAGE_ID.equals(response.getState()) || STATUS_MESSAGE_NOT_FOUND.equals(response.getState())) {
                mMessageIdForDeleting.add(createDeleteMessageOperation(response.getMessageId()));
            }
        }
        processLoadedStatuses();
    }

    private List<String> mapAllMessageId(List<Message> messages) {
        List<String> messageIds = new ArrayList<>();
        for (Message message : messages) {
            messageIds.add(message.getMessageId());
        }
        return messageIds;
    }

    /**
     * Compares one server response with its stored message and queues an update holding only the
     * columns that differ.
     */
    private void update(List<Message> messages, MessageCheckResponse response) {
        // Builds a probe Message from just the id, so this lookup finds the message only if
        // Message equality compares message ids. A response with no matching message is skipped.
        int index = messages.indexOf(new Message(response.getMessageId()));
        if (index < 0) {
            return;
        }

        Message message = messages.get(index);
        ContentValues values = new ContentValues();
        checkReadStatus(values, message, response);
        checkRepliedStatus(values, message, response);
        checkForwardStatus(values, message, response);
        checkIsFlaggedStatus(values, message, response);
        checkFolderId(values, message, response);
        // No operation is queued when every field already matches.
        if (values.size() != 0) {
            ContentProviderOperation contentProviderOperation = ContentProviderOperation.newUpdate(DataBaseContentProvider.MESSAGE_CONTENT_URI)
                    .withSelection(MessageFields.MessageId + "=?", new String[]{response.getMessageId().toLowerCase()})
                    .withValues(values).build();
            mUpdateContentValues.add(contentProviderOperation);
        }
    }

    private void checkReadStatus(ContentValues values, Message message, MessageCheckResponse response) {
        if (message.getIsRead() != response.isRead()) {
            values.put(MessageFields.IsRead.getColumnName(), response.isRead());
        }
    }

    private void checkRepliedStatus(ContentValues values, Message message, MessageCheckResponse response) {
        if (message.getIsReplied() != response.isReplied()) {
            values.put(MessageFields.IsReplied.getColumnName(), response.isReplied());
        }
    }

    private void checkForwardStatus(ContentValues values, Message message, MessageCheckResponse response) {
        if (message.getIsForwarded() != response.isForwarded()) {
            values.put(MessageFields.IsForwarded.getColumnName(), response.isForwarded());
        }
    }

    private void checkIsFlaggedStatus(ContentValues values, Message message, MessageCheckResponse response) {
        // Fires when the flag state differs, or when the state matches but the stored color
        // differs from the one derived from the response flag. For example, if both are flagged
        // but the colors differ, both columns are written.
        if ((message.getIsFlagged() != response.isFlagged()) || ((message.getIsFlagged() == response.isFlagged())
                && !TextUtils.equals(message.getColorFlag(), MessageFlagUtils.getFlagColor(response.getFlag())))) {
            values.put(MessageFields.IsFlagged.getColumnName(), response.isFlagged());
            values.put(MessageFields.ColorFlag.getColumnName(), MessageFlagUtils.getFlagColor(response.getFlag()));
        }
    }

    private void checkFolderId(ContentValues values, Message message, MessageCheckResponse response) {
        // When the server reports another folder, the row moves there and may also become active.
        if (!message.getMsgFolderId().equals(response.getFolderId())) {
            values.put(MessageFields.MsgFolderId.getColumnName(), response.getFolderId());
            // Example: if the newest active message in the new folder was received at 1000, a
            // message received at 1200 or at 1000 is made active, but one received at 900 stays
            // inactive.
            if (isMessageHasToBeActiveInThisFolder(response.getFolderId(), message)) {
                values.put(MessageFields.IsMsgActive.getColumnName(), 1);
            }
        }
    }

    /**
     * @param message it's one check message.
     * @return - true => the message was received not earlier than the latest active message in the folder,
     * so it has to be marked as active, false - otherwise.
     */
    private boolean isMessageHasToBeActiveInThisFolder(String folderId, Message message) {
        MessageDBWrapper messageDBWrapper = new MessageDBWrapper();
        Message lastActiveReceivedMessageFor = messageDBWrapper.getLastActiveReceivedMessageFor(folderId);
        // If the folder has no active message the result is false, so the moved message stays
        // inactive.
        return (lastActiveReceivedMessageFor != null) && (lastActiveReceivedMessageFor.getDateReceived() <= message.getDateReceived());
    }

    private ContentProviderOperation createDeleteMessageOperation(String messageId) {
        return ContentProviderOperation.newDelete(DataBaseContentProvider.MESSAGE_CONTENT_URI).withSelection(MessageFields.MessageId + "=?", new String[]{messageId.toLowerCase()}).build();
    }


    /**
     * Deletes are applied before updates, as separate batches. If the delete batch throws, the
     * update batch is skipped, and the error is only logged. Both batches are emptied for the next
     * pass.
     */
    private void processLoadedStatuses() {
        ContentResolver contentResolver = getContentResolver();
        try {
            // Empty batches are skipped, which avoids a provider call that would do nothing.
            if (!mMessageIdForDeleting.isEmpty()) {
                contentResolver.applyBatch(DataBaseContentProvider.AUTHORITY, mMessageIdForDeleting);
            }

            if (!mUpdateContentValues.isEmpty()) {
                contentResolver.applyBatch(DataBaseContentProvider.AUTHORITY, mUpdateContentValues);
            }

        } catch (RemoteException | OperationApplicationException exception) {
            Log.d(TAG, exception.getMessage(), exception);
        }
        // The lists are cleared even after a failure, so a failed batch is not applied again on
        // the next pass.
        mMessageIdForDeleting.clear();
        mUpdateContentValues.clear();
    }

    /**
     * Builds an explicit intent on the application context that carries the folder and member
     * extras that onHandleIntent reads.
     */
    public static Intent getIntent(String folderId, long memberId) {
        Intent intent = new Intent(Mail2WorldApplication.getAppContext(), ReCheckMessageDataService.class);
        intent.putExtra(ARGS_MEMBER_ID, memberId);
        intent.putExtra(ARGS_FOLDER_ID, folderId);
        return intent;
    }
}
