package com.norlatra.Model.AppDataEngine.Synchrinization;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.norlatra.utils.Log;

import java.util.ArrayList;

/**
 * Collects provider operations and applies them to one authority in a single batch, so that back
 * references between them resolve.
 */
public class BatchOperation {

    private static final String TAG = "BatchOperation";

    private final ContentResolver mResolver;
    private final String mAuthority;
    private final ArrayList<ContentProviderOperation> mOperations = new ArrayList<>();

    public BatchOperation(ContentResolver resolver, String authority) {
        mResolver = resolver;
        mAuthority = authority;
    }

    public int size() {
        return mOperations.size();
    }

    public void add(ContentProviderOperation operation) {
        mOperations.add(operation);
    }

    /**
     * Applies the queued operations and empties the queue; an empty queue does nothing.
     */
    public ContentProviderResult[] execute() {
        if (mOperations.isEmpty()) {
            return new ContentProviderResult[0];
        }
        try {
            return mResolver.applyBatch(mAuthority, mOperations);
        } catch (RemoteException | OperationApplicationException e) {
            Log.e(TAG, "applyBatch on " + mAuthority + " failed", e);
            return new ContentProviderResult[0];
        } finally {
            mOperations.clear();
        }
    }
}
