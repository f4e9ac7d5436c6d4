/*
 * Runs one video sync pass with the same sequence as PhotosSyncAdapter. It checks storage and
 * canSync, then does a local account lookup gated on the video-sync setting. It then fetches the
 * server's video list and runs the download, deletion, deletion-on-device and upload steps through
 * doSyncStep. Each step's list comes from MediaFilesSyncEngine and is stored in the inherited
 * fields before the step runs. A cancel seen between steps throws InterruptedException, so the
 * video last-sync marker is skipped. The status is InProgress only inside the try, and the finally
 * block puts it back to NotStarted.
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

public class VideosSyncAdapter extends BaseFileSyncAdapter {

    private static final String TAG = VideosSyncAdapter.class.getSimpleName();

    public VideosSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        // getSyncType() later returns Videos, which every MediaFilesSyncEngine list query below
        // receives.
        setSyncType(BaseSyncAdapter.SyncType.Videos);
        setSyncStatus(SyncStatus.NotStarted);

        Log.i(TAG, "VideosSyncAdapter()");
    }

    @Override
    public void onPerformSync(Account account, Bundle extras,
                              String authority, ContentProviderClient provider,
                              SyncResult syncResult) {

        Log.i(TAG, "VideosSyncAdapter Account name: " + account.name
                + " Account type: " + account.type);

        if (StorageUtils.isInternalStorageSpaceRunningOut() || StorageUtils.isExternalStorageSpaceRunningOut()) {
            Log.i("SyncProcess", "VideosSyncAdapter LOW STORAGE!");
            return;
        }

        // 8 is handed to the inherited gate as is; when it refuses, the method returns before the
        // cancel flag or status is touched.
        if (!canSync(extras, account, 8)) {
            return;
        }

        // Reset so that only a cancel requested during this pass triggers the checks below.
        setIsSyncCanceled(false);

        AccountEngine accountEngine = new AccountEngine();
        com.norlatra.Model.Account currentAccount = accountEngine.getAccountByEmail(account.name);

        Log.d("SyncAdapter", "getSyncStatus " + getSyncStatus());

        if (currentAccount != null && currentAccount.getVideoSynchronizable()) {
            setSyncStatus(SyncStatus.InProgress);
            MediaFilesSyncEngine dbEngine = null;

            try {
                // With no free drive space the user gets a quota notification, and the pass ends
                // without fetching the file list or running any step.
                if (accountEngine.getAccountDriveFreeSpace(currentAccount) <= 0) {
                    showNotification(account.name, getContext().getString(R.string.toast_reached_sync_quota));
                }
                else {
                    SyncMediaFilesNetworkWrapper wrapper = new SyncMediaFilesNetworkWrapper(getContext());
                    List result = wrapper.getFileListFromServer(account, currentAccount.getToken(), currentAccount.getMemberId(), FileType.Video);
                    setListServerFileList(result);

                    if (isSyncCanceled()) {
                        throw new InterruptedException("Sync videos was canceled after fetching all files from server");
                    }

                    // The engine is created only after the server list arrives and the first
                    // cancel check passes.
                    dbEngine = new MediaFilesSyncEngine(getContext());

                    setListForDownload(dbEngine.getListForDownload(account, getListServerFileList(), getSyncType()));
                    doSyncStep(getListForDownload(), account.name, currentAccount.getToken(), SyncStepType.Downloading, FileType.Video);

                    if (isSyncCanceled()) {
                        throw new InterruptedException("Sync videos was canceled after download step");
                    }

                    // Passing the download list as well means this list must be computed after the
                    // download list is stored.
                    setListForDeletion(dbEngine.getListForDeletion(account, getListForDownload(), getListServerFileList(), getSyncType()));
                    doSyncStep(getListForDeletion(), account.name, currentAccount.getToken(), SyncStepType.Deletion, FileType.Video);

                    if (isSyncCanceled()) {
                        throw new InterruptedException("Sync videos was canceled after deletion step");
                    }

                    setListForDeletionOnDevice(dbEngine.getListForDeleteOnDevice(account, getListServerFileList(),
                                                getSyncType()));

                    doSyncStep(getListForDeletionOnDevice(), account.name, currentAccount.getToken(), SyncStepType.DeletionOnDevice, FileType.Video);

                    if (isSyncCanceled()) {
                        throw new InterruptedException("Sync videos was canceled after deletion on device step");
                    }

                    setListForUpload(dbEngine.getListForUpload(account, getListServerFileList(), getSyncType()));
                    doSyncStep(getListForUpload(), account.name, currentAccount.getToken(), SyncStepType.Uploading, FileType.Video);

                    // Written with the current time only when every cancel check passed and no
                    // IOException escaped the steps.
                    setServerSyncMarker(account, "ACCOUNT_VIDEO_LAST_SYNC", System.currentTimeMillis());
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "Interrupted exception", e);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                // The incremented counter is how the sync framework learns the pass failed on I/O;
                // an interrupted pass adds nothing to the stats.
                syncResult.stats.numIoExceptions++;
            } finally {
                Log.i(TAG, "Sync finished!!!");
                setIsSyncCanceled(isSyncCanceled());
                setSyncStatus(SyncStatus.NotStarted);
            }
        }
    }
}
