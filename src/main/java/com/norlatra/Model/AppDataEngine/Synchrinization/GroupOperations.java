package com.norlatra.Model.AppDataEngine.Synchrinization;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import com.norlatra.R;

/**
 * Wrapper class for the operations that create or update a raw group entry belonging to the
 * app's account. All operations are added to a single {@link BatchOperation}.
 *
 * A new entry is inserted into {@link ContactsContract.RawContacts#CONTENT_URI} with its source id,
 * account type, account name and aggregation mode. Later data rows of the same batch refer to it
 * through a back reference to the index of that insert operation.
 */
@SuppressWarnings("unused")
public class GroupOperations {
    /**
     * Since we insert all operations as a single batch, when we reference a newly
     * inserted entry in subsequent operations, we need to specify the index
     * of the operation in which the entry is inserted.
     */
    private int mBackReference;
    /**
     * Since we update a single entry at a time, using a direct reference to
     * avoid having to read it first.
     */
    private long mRawGroupId;
    /**
     * Batch operation to which new operations are to be added
     */
    private final BatchOperation mBatchOperation;
    /**
     * Shared scratch values for every operation this object adds; each add step assumes it holds
     * only the fields for that step.
     */
    private final ContentValues mValues = new ContentValues();
    private boolean mIsYieldAllowed = true;
    private boolean mIsSyncOperation;

    /**
     * Common setup only; nothing is added to the batch here.
     */
    private GroupOperations(Context context, boolean isSyncOperation, BatchOperation batchOperation) {
        mIsSyncOperation = isSyncOperation;
        mContext = context;
        mBatchOperation = batchOperation;
    }

    /**
     * Constructor for changing details of an existing entry.
     *
     * @param context         Current application context
     * @param rawGroupId      Identifier for the entry to be altered
     * @param isSyncOperation true if the add operation is called as a
     *                        result of a sync operation.
     */
    private GroupOperations(Context context, long rawGroupId, boolean isSyncOperation,
                            BatchOperation batchOperation) {
        // No operation is queued here; later operations target the existing row through
        // mRawGroupId, so it must be a real row id, not a batch index.
        this(context, isSyncOperation, batchOperation);
        mIsNewGroup = false;
        mRawGroupId = rawGroupId;
    }

    private final Context mContext;
    private boolean mIsNewGroup;

    /**
     * Constructor for creating a new group
     *
     * @param context         Current application context
     * @param sourceId        ID for this group from the server.
     * @param accountName     Username of the account the group belongs to
     * @param isSyncOperation is true if the add operation is called as a
     *                        result of a sync operation.
     */
    private GroupOperations(Context context, long sourceId, String accountName,
                            boolean isSyncOperation, BatchOperation batchOperation) {
        this(context, isSyncOperation, batchOperation);
        mIsNewGroup = true;
        // Read before the insert at the end of this constructor is added, so it equals that
        // insert's index. For example, with 3 operations already queued, the insert lands at index
        // 3 and later data rows back-reference 3.
        mBackReference = mBatchOperation.size();
        mValues.put(ContactsContract.RawContacts.SOURCE_ID, sourceId);
        mValues.put(ContactsContract.RawContacts.ACCOUNT_TYPE, context.getString(R.string.account_type));
        mValues.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
        // Disabled aggregation keeps the provider from merging this raw entry with other entries.
        mValues.put(ContactsContract.RawContacts.AGGREGATION_MODE,
                ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED);
        // Yield is allowed on this insert, so the provider may commit the running transaction just
        // before it rather than after it.
        final ContentProviderOperation.Builder builder =
                newInsertCpo(ContactsContract.RawContacts.CONTENT_URI, mIsSyncOperation,
                        true).withValues(mValues);
        mBatchOperation.add(builder.build());
    }

    /**
     * Constructor for creating a new group
     *
     * @param context         Current application context
     * @param sourceId        ID for this group from the server.
     * @param sync1           value stored in the SYNC1 column
     * @param isDirty         value stored in the SYNC2 column
     * @param accountName     Username of the account the group belongs to
     * @param isSyncOperation is true if the add operation is called as a
     *                        result of a sync operation.
     */
    private GroupOperations(Context context, long sourceId, long sync1,
                            boolean isDirty, String accountName, boolean isSyncOperation,
                            BatchOperation batchOperation) {
        this(context, isSyncOperation, batchOperation);
        mIsNewGroup = true;
        // Same index rule as the other creating constructor: this must be read before the insert
        // below is added.
        mBackReference = mBatchOperation.size();
        mValues.put(ContactsContract.RawContacts.SOURCE_ID, sourceId);
        mValues.put(ContactsContract.RawContacts.ACCOUNT_TYPE, context.getString(R.string.account_type));
        mValues.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
        mValues.put(ContactsContract.RawContacts.AGGREGATION_MODE,
                ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED);
        mValues.put(ContactsContract.RawContacts.SYNC1, sync1);
        // SYNC2 receives the boolean isDirty, so anything reading SYNC2 must expect that flag.
        mValues.put(ContactsContract.RawContacts.SYNC2, isDirty);
        final ContentProviderOperation.Builder builder =
                newInsertCpo(ContactsContract.RawContacts.CONTENT_URI, mIsSyncOperation,
                        true).withValues(mValues);
        mBatchOperation.add(builder.build());
    }

    /**
     * This is the only factory that creates entries, and it always writes SYNC1 and SYNC2.
     */
    public static GroupOperations createNewGroup(Context context, long sourceId, long sync1,
                                                 boolean isDirty, String accountName, boolean isSyncOperation,
                                                 BatchOperation batchOperation) {
        return new GroupOperations(context, sourceId, sync1, isDirty, accountName,
                isSyncOperation, batchOperation);
    }

    /**
     * Queues nothing by itself; rawGroupId is used as the target row id exactly as given.
     */
    public static GroupOperations updateExistingGroup(Context context, long rawGroupId,
                                                      boolean isSyncOperation, BatchOperation batchOperation) {
        return new GroupOperations(context, rawGroupId, isSyncOperation, batchOperation);
    }

    /**
     * Sets the 'dirty' flag of the row at the given uri to 1 or 0.
     *
     * @param dirty true if the group needs to be synced
     * @param uri   uri of the row to update
     * @return this
     */
    public GroupOperations updateDirtyFlag(boolean dirty, Uri uri) {
        // Cleared first so that constructor fields such as SOURCE_ID and ACCOUNT_NAME are not
        // written into this update.
        mValues.clear();
        // Stored as 1 or 0 rather than as a boolean.
        mValues.put(ContactsContract.Groups.DIRTY, dirty ? 1 : 0);
        addUpdateOp(uri);
        return this;
    }

    /**
     * Adds an insert operation into the batch. Assumes that mValues is set up
     * correctly for the insert.
     */
    private void addInsertOp() {
        // For an existing entry the id is written directly. For a new entry the column is filled
        // from the back reference below when the batch is applied, so mBackReference must still
        // point at the raw insert.
        if (!mIsNewGroup) {
            mValues.put(ContactsContract.Data.RAW_CONTACT_ID, mRawGroupId);
        }
        final ContentProviderOperation.Builder builder =
                newInsertCpo(ContactsContract.Data.CONTENT_URI, mIsSyncOperation, mIsYieldAllowed);
        builder.withValues(mValues);
        if (mIsNewGroup) {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, mBackReference);
        }
        // Cleared after the first operation added through these helpers, so every later one added
        // here is not a yield point.
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * Adds an update operation into the batch. Assumes that mValues is set up
     * correctly for the update.
     */
    private void addUpdateOp(Uri uri) {
        final ContentProviderOperation.Builder builder = newUpdateCpo(uri, mIsSyncOperation,
                mIsYieldAllowed).withValues(mValues);
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * Adds a delete operation into the batch.
     */
    private void addDeleteOp(Uri uri) {
        final ContentProviderOperation.Builder builder = newDeleteCpo(uri, mIsSyncOperation,
                mIsYieldAllowed);
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    public static ContentProviderOperation.Builder newInsertCpo(Uri uri,
                                                                                boolean isSyncOperation, boolean isYieldAllowed) {
        return ContentProviderOperation.newInsert(
                addCallerIsSyncAdapterParameter(uri, isSyncOperation)).withYieldAllowed(isYieldAllowed);
    }

    public static ContentProviderOperation.Builder newUpdateCpo(Uri uri,
                                                                                boolean isSyncOperation, boolean isYieldAllowed) {
        return ContentProviderOperation.newUpdate(
                addCallerIsSyncAdapterParameter(uri, isSyncOperation)).withYieldAllowed(isYieldAllowed);
    }

    public static ContentProviderOperation.Builder newDeleteCpo(Uri uri,
                                                                                boolean isSyncOperation, boolean isYieldAllowed) {
        return ContentProviderOperation.newDelete(
                addCallerIsSyncAdapterParameter(uri, isSyncOperation)).withYieldAllowed(isYieldAllowed);
    }

    /**
     * With CALLER_IS_SYNCADAPTER set to true, the contacts provider treats the change as coming
     * from the sync adapter and does not set the dirty flag itself; otherwise the uri is returned
     * unchanged.
     */
    private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
        if (isSyncOperation) {
            return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        }
        return uri;
    }
}
