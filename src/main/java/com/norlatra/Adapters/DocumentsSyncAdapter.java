package com.norlatra.Adapters;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.Synchrinization.MediaFilesSyncEngine;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.StorageUtils;
import com.norlatra.Wrappers.NetworkWrappers.SyncMediaFilesNetworkWrapper;
import com.norlatra.utils.Log;

import java.io.IOException;

/**
 * File sync for documents. The steps run in a fixed order: download, server deletion, deletion on
 * device, then upload. All four work from one server file list fetched at the start.
 */
public class DocumentsSyncAdapter extends BaseFileSyncAdapter{

    private static final String TAG = "DocumentsSyncAdapter";

    /**
     * Constructs a new DocumentsSyncAdapter object.
     *
     * @param context The Context this the parent Service is running in
     * @param autoInitialize should the adapter automatically initialize itself
     */
    public DocumentsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);

        setSyncType(SyncType.Documents);
        setSyncStatus(SyncStatus.NotStarted);
        Log.i(TAG, "DocumentsSyncAdapter()");
    }

    /**
     * Perform a sync for this account. SyncAdapter-specific parameters may
     * be specified in extras, which is guaranteed to not be null. Invocations
     * of this method are guaranteed to be serialized.
     *
     * @param account the account that should be synced
     * @param extras SyncAdapter-specific parameters
     * @param authority the authority of this sync request
     * @param provider a ContentProviderClient that points to the ContentProvider for this
     *   authority
     * @param syncResult the result of this sync
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {

        Log.i(TAG, "DocumentsSyncAdapter Account name: " + account.name + " Account type: " + account.type);

        // skip the sync when the device is running out of storage
        if (StorageUtils.isInternalStorageSpaceRunningOut() ||
                StorageUtils.isExternalStorageSpaceRunningOut()){
            Log.i("SyncProcess", "DocumentsSyncAdapter LOW STORAGE!");
            return;
        }

        // set sync cancelled flag to false
        setIsSyncCanceled(false);

        // check if sync should be performed
        boolean shouldPerformSync = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false);
        if (!shouldPerformSync){
            return;
        }

        // check if sync for current account is enabled
        AccountEngine accountEngine = new AccountEngine();
        com.norlatra.Model.Account currentAccount = accountEngine.getAccountByEmail(account.name);

        if ((currentAccount == null) || (!currentAccount.getDocumentsSynchronizable())) {
            return;
        }

        setSyncStatus(SyncStatus.InProgress);
        try {

            // With no free drive space, only a notification is shown. No step runs, not even
            // downloads, and the last-sync timestamp is not updated.
            if (accountEngine.getAccountDriveFreeSpace(currentAccount) <= 0 ) {
                showNotification(account.name, getContext().getString(R.string.toast_reached_sync_quota));
            } else {

                SyncMediaFilesNetworkWrapper syncNetworkWrapper = new SyncMediaFilesNetworkWrapper(getContext());
                setListServerFileList(syncNetworkWrapper.getFileListFromServer(account,
                        currentAccount.getToken(), currentAccount.getMemberId(), FileType.Document));

                // A cancel is checked between steps, never inside one. A step that has started
                // always finishes first.
                if (isSyncCanceled()) {
                    throw new InterruptedException("Sync documents was canceled after fetching all files from server");
                }

                MediaFilesSyncEngine mediaFilesSyncEngine = new MediaFilesSyncEngine(getContext());

                setListForDownload(mediaFilesSyncEngine.getListForDownload(account,
                        getListServerFileList(), getSyncType()));

                doSyncStep(getListForDownload(), account.name,
                        currentAccount.getToken(), SyncStepType.Downloading, FileType.Document);

                if (isSyncCanceled()) {
                    throw new InterruptedException("Sync documents was canceled after download step");
                }

                // Built from the list that was just downloaded, as well as the server list, so it
                // must be computed after the download step.
                setListForDeletion(mediaFilesSyncEngine.getListForDeletion(account,
                        getListForDownload(), getListServerFileList(),
                        getSyncType()));

                doSyncStep(getListForDeletion(), account.name,
                        currentAccount.getToken(), SyncStepType.Deletion, FileType.Document);

                if (isSyncCanceled()) {
                    throw new InterruptedException("Sync documents was canceled after deletion step");
                }

                setListForDeletionOnDevice(mediaFilesSyncEngine.getListForDeleteOnDevice(account,
                        getListServerFileList(), getSyncType()));
                doSyncStep(getListForDeletionOnDevice(), account.name,
                        currentAccount.getToken(), SyncStepType.DeletionOnDevice, FileType.Document);

                if (isSyncCanceled()) {
                    throw new InterruptedException("Sync documents was canceled after deletion on device step");
                }

                setListForUpload(mediaFilesSyncEngine.getListForUpload(account,
                        getListServerFileList(), getSyncType()));
                doSyncStep(getListForUpload(), account.name,
                        currentAccount.getToken(), SyncStepType.Uploading, FileType.Document);
                // Written only after all four steps finish. A cancel or an IOException leaves the
                // previous timestamp in place.
                setServerSyncMarker(account, "ACCOUNT_DOCUMENTS_LAST_SYNC", System.currentTimeMillis());

            }
        } catch(final InterruptedException e) {
            // A cancel ends the run without recording anything in syncResult.
            Log.e(TAG, "Interrupted exception", e);
        } catch (final IOException e) {
            Log.e(TAG, "IOException", e);
            syncResult.stats.numIoExceptions++;
        } finally{
            Log.i(TAG, "Sync finished!!!");

            setIsSyncCanceled(isSyncCanceled());

            // Returns the adapter to NotStarted on every exit after the try begins.
            setSyncStatus(SyncStatus.NotStarted);

        }
    }
}
