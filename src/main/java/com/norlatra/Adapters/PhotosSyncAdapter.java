/*
 * Runs one photo sync pass for an Android account. It checks storage and the inherited canSync
 * gate, then looks the account up locally. It then fetches the server's photo list and runs four
 * steps in a fixed order: download, deletion, deletion on device and upload. Each step gets a list
 * that MediaFilesSyncEngine derives from the server list, and the inherited doSyncStep processes
 * it. The lists, the cancel flag and the sync status live in BaseFileSyncAdapter, so each step
 * reads what earlier ones stored. A cancel check between steps throws InterruptedException, which
 * ends the pass without writing the last-sync marker.
 */
package com.norlatra.Adapters;

import android.accounts.Account;
import android.content.ContentProviderClient;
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
import java.util.List;

public class PhotosSyncAdapter extends BaseFileSyncAdapter {

    private static final String TAG = PhotosSyncAdapter.class.getSimpleName();

    public PhotosSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        setSyncType(SyncType.Photos);
        setSyncStatus(SyncStatus.NotStarted);

        Log.i("SyncProcess", "PhotosSyncAdapter()");
    }

    @Override
    public void onPerformSync(Account account, Bundle extras,
                              String authority, ContentProviderClient provider,
                              SyncResult syncResult) {

        Log.i("SyncProcess", "PhotosSyncAdapter Account name: " + account.name
                + " Account type: " + account.type);

        // Either volume running low ends the pass before any account lookup or network call, with
        // nothing recorded in syncResult.
        if (StorageUtils.isInternalStorageSpaceRunningOut() || StorageUtils.isExternalStorageSpaceRunningOut()) {
            Log.i("SyncProcess", "PhotosSyncAdapter LOW STORAGE!");
            return;
        }

        if (!canSync(extras, account, 4)) {
            return;
        }

        // Clearing the shared cancel flag first keeps a cancel left from an earlier pass from
        // stopping this one at its first check.
        setIsSyncCanceled(false);

        AccountEngine accountEngine = new AccountEngine();
        com.norlatra.Model.Account currentAccount = accountEngine.getAccountByEmail(account.name);

        // A missing local account, or one with photo sync off, returns silently and never changes
        // the status.
        if (currentAccount != null && currentAccount.getPhotoSynchronizable()) {
            setSyncStatus(SyncStatus.InProgress);
            MediaFilesSyncEngine dbEngine = null;

            try {
                // Zero or negative free drive space only raises a quota notification: nothing is
                // fetched and no marker is written, while the finally block still resets the
                // status.
                if (accountEngine.getAccountDriveFreeSpace(currentAccount) <= 0) {
                    showNotification(account.name, getContext().getString(R.string.toast_reached_sync_quota));
                }
                else {
                    SyncMediaFilesNetworkWrapper wrapper = new SyncMediaFilesNetworkWrapper(getContext());
                    List result = wrapper.getFileListFromServer(account, currentAccount.getToken(), currentAccount.getMemberId(), FileType.Photo);
                    setListServerFileList(result);

                    if (isSyncCanceled()) {
                        throw new InterruptedException("Sync photos was canceled after fetching all files from server");
                    }

                    dbEngine = new MediaFilesSyncEngine(getContext());

                    setListForDownload(dbEngine.getListForDownload(account, getListServerFileList(), getSyncType()));
                    doSyncStep(getListForDownload(), account.name, currentAccount.getToken(), SyncStepType.Downloading, FileType.Photo);

                    if (isSyncCanceled()) {
                        throw new InterruptedException("Sync photos was canceled after download step");
                    }

                    // The deletion query also takes the download list, so it relies on the
                    // download step having stored that list first.
                    setListForDeletion(dbEngine.getListForDeletion(account, getListForDownload(), getListServerFileList(), getSyncType()));

                    doSyncStep(getListForDeletion(), account.name, currentAccount.getToken(), SyncStepType.Deletion, FileType.Photo);

                    if (isSyncCanceled()) {
                        throw new InterruptedException("Sync photos was canceled after deletion step");
                    }

                    setListForDeletionOnDevice(dbEngine.getListForDeleteOnDevice(account, getListServerFileList(),
                                                getSyncType()));

                    doSyncStep(getListForDeletionOnDevice(), account.name, currentAccount.getToken(), SyncStepType.DeletionOnDevice, FileType.Photo);

                    if (isSyncCanceled()) {
                        throw new InterruptedException("Sync photos was canceled after deletion on device step");
                    }

                    setListForUpload(dbEngine.getListForUpload(account, getListServerFileList(), getSyncType()));

                    doSyncStep(getListForUpload(), account.name, currentAccount.getToken(), SyncStepType.Uploading, FileType.Photo);

                    // Reached only when no earlier cancel check fired and no IOException was
                    // thrown.
                    setServerSyncMarker(account, "ACCOUNT_PHOTO_LAST_SYNC", System.currentTimeMillis());
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "Interrupted exception", e);
            } catch (IOException e) {
                Log.e(TAG, "IOException exception", e);
                // Counting the IOException in syncResult lets the sync framework treat the pass as
                // a soft error; a cancel is only logged.
                syncResult.stats.numIoExceptions++;
            } finally {
                Log.i(TAG, "Sync finished!!!");
                setIsSyncCanceled(isSyncCanceled());
                setSyncStatus(SyncStatus.NotStarted);
            }
        }
    }
}
