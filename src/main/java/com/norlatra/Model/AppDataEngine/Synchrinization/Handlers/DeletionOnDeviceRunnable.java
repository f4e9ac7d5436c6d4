/*
 * Deletes one media file from the device on a worker thread, drops its database records and then
 * counts down a shared CountDownLatch. The content resolver delete runs first. If the path gives
 * an unusable uri, the file is deleted straight from disk instead. The database cleanup and the
 * countdown sit in a finally block, so a thread waiting on the latch is released even when the
 * delete throws.
 */
package com.norlatra.Model.AppDataEngine.Synchrinization.Handlers;

import com.norlatra.Adapters.BaseFileSyncAdapter;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.MediaFile;
import com.norlatra.ToolsAndConstants.Utils;
import com.norlatra.Wrappers.DBWrappers.MediaFileDBWrapper;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class DeletionOnDeviceRunnable implements Runnable {
    private MediaFile mMediaFile;
    private CountDownLatch counter;
    private BaseFileSyncAdapter.FileType fileType;

    public DeletionOnDeviceRunnable(MediaFile mediaFile, CountDownLatch counter,
                                    BaseFileSyncAdapter.FileType fileType) {
        mMediaFile = mediaFile;
        this.counter = counter;
        this.fileType = fileType;
    }

    @Override
    public void run() {
        // stays 0 when the resolver delete fails, so the file record is removed as well
        int rowsDeleted = 0;
        File file = new File(mMediaFile.getContent());
        try {
            // An IllegalArgumentException from this call is handled by deleting the file from disk
            // directly; a SecurityException is only printed.
            rowsDeleted = Mail2WorldApplication.getAppContext().getContentResolver().delete(Utils.getUriFromPath(file.getPath()), null, null);
        } catch (IllegalArgumentException e) {
            file.delete();
        } catch (SecurityException e) {
            System.out.println(e);
        } finally {
            MediaFileDBWrapper mediaFileDBWrapper = new MediaFileDBWrapper();
            mediaFileDBWrapper.removeByFileID(mMediaFile.getFileId().toUpperCase());
            if (rowsDeleted == 0)
                mediaFileDBWrapper.removeFile(mMediaFile);
            // Counting down last, in finally, lets the caller's await return even after a failed
            // delete.
            counter.countDown();
        }
    }
}
