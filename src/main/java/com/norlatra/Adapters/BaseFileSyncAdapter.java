package com.norlatra.Adapters;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.norlatra.Model.AppDataEngine.Synchrinization.Handlers.DeletionOnDeviceRunnable;
import com.norlatra.Model.MediaFile;
import com.norlatra.Wrappers.DBWrappers.MediaFileDBWrapper;
import com.norlatra.Wrappers.NetworkWrappers.SyncMediaFilesNetworkWrapper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the photo, video and document sync adapters share: the lists of one run and the four
 * steps that work through them.
 */
public abstract class BaseFileSyncAdapter extends BaseSyncAdapter {

    public enum FileType {
        Photo, Video, Document
    }

    public enum SyncStepType {
        Downloading, Deletion, DeletionOnDevice, Uploading
    }

    private List<MediaFile> mListServerFileList;
    private List<MediaFile> mListForDownload;
    private List<MediaFile> mListForDeletion;
    private List<MediaFile> mListForDeletionOnDevice;
    private List<MediaFile> mListForUpload;

    public BaseFileSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public List<MediaFile> getListServerFileList() {
        return mListServerFileList;
    }

    public void setListServerFileList(List<MediaFile> list) {
        mListServerFileList = list;
    }

    public List<MediaFile> getListForDownload() {
        return mListForDownload;
    }

    public void setListForDownload(List<MediaFile> list) {
        mListForDownload = list;
    }

    public List<MediaFile> getListForDeletion() {
        return mListForDeletion;
    }

    public void setListForDeletion(List<MediaFile> list) {
        mListForDeletion = list;
    }

    public List<MediaFile> getListForDeletionOnDevice() {
        return mListForDeletionOnDevice;
    }

    public void setListForDeletionOnDevice(List<MediaFile> list) {
        mListForDeletionOnDevice = list;
    }

    public List<MediaFile> getListForUpload() {
        return mListForUpload;
    }

    public void setListForUpload(List<MediaFile> list) {
        mListForUpload = list;
    }

    /**
     * Runs one step over its list: downloads server files to their place on the device, deletes
     * on the server what the device deleted, deletes on the device what the server no longer has,
     * or uploads the device's new files; the mediaFiles table follows each change.
     */
    public void doSyncStep(List<MediaFile> list, String accountName, String token, SyncStepType step, FileType type)
            throws InterruptedException, IOException {
        SyncMediaFilesNetworkWrapper wrapper = new SyncMediaFilesNetworkWrapper(getContext());
        MediaFileDBWrapper dbWrapper = new MediaFileDBWrapper();
        if (step == SyncStepType.DeletionOnDevice) {
            CountDownLatch latch = new CountDownLatch(list.size());
            ExecutorService executor = Executors.newSingleThreadExecutor();
            for (MediaFile file : list) {
                executor.execute(new DeletionOnDeviceRunnable(file, latch, type));
            }
            executor.shutdown();
            latch.await();
            return;
        }
        for (MediaFile file : list) {
            if (isSyncCanceled()) {
                throw new InterruptedException("Sync canceled during " + step);
            }
            if (step == SyncStepType.Downloading) {
                wrapper.downloadFile(file, new File(file.getContent()));
                dbWrapper.insertOrReplace(file);
                // the media store takes the new file in, so that the device's apps see it
                MediaScannerConnection.scanFile(getContext(), new String[]{file.getContent()}, null, null);
            } else if (step == SyncStepType.Deletion) {
                wrapper.deleteFile(accountName, token, file, type);
                dbWrapper.removeByFileID(file.getFileId());
            } else {
                dbWrapper.insertOrReplace(wrapper.uploadFile(accountName, token, new File(file.getContent()), type));
            }
        }
    }
}
