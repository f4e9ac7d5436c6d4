package com.norlatra.Model.AppDataEngine.Synchrinization;

import android.accounts.Account;
import android.content.Context;
import android.os.Environment;

import com.norlatra.Adapters.BaseFileSyncAdapter;
import com.norlatra.Adapters.BaseSyncAdapter;
import com.norlatra.Model.MediaFile;
import com.norlatra.Wrappers.DBWrappers.MediaFileDBWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Works out what a media sync has to do, from the server's file list, the synced files that the
 * mediaFiles table records and the device's files of the type. Each type has one folder in the
 * device's shared storage: Pictures, Movies or Documents.
 */
public class MediaFilesSyncEngine {

    private final MediaFileDBWrapper mDBWrapper = new MediaFileDBWrapper();

    public MediaFilesSyncEngine(Context context) {
    }

    public static File getFolder(BaseFileSyncAdapter.FileType type) {
        String folder = type == BaseFileSyncAdapter.FileType.Photo ? Environment.DIRECTORY_PICTURES
                : type == BaseFileSyncAdapter.FileType.Video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_DOCUMENTS;
        return Environment.getExternalStoragePublicDirectory(folder);
    }

    private static File getFolder(BaseSyncAdapter.SyncType syncType) {
        return getFolder(syncType == BaseSyncAdapter.SyncType.Photos ? BaseFileSyncAdapter.FileType.Photo
                : syncType == BaseSyncAdapter.SyncType.Videos ? BaseFileSyncAdapter.FileType.Video : BaseFileSyncAdapter.FileType.Document);
    }

    /** The account's synced files of the type, as the mediaFiles table records them. */
    private List<MediaFile> getRecords(Account account, BaseSyncAdapter.SyncType syncType) {
        String folder = getFolder(syncType).getPath() + File.separator;
        List<MediaFile> records = new ArrayList<>();
        for (MediaFile record : mDBWrapper.getByAccount(account.name)) {
            if (record.getContent() != null && record.getContent().startsWith(folder)) {
                records.add(record);
            }
        }
        return records;
    }

    private static Set<String> fileIds(List<MediaFile> files) {
        Set<String> ids = new HashSet<>();
        for (MediaFile file : files) {
            ids.add(file.getFileId().toUpperCase());
        }
        return ids;
    }

    /** The server's files that the device has not synced yet. */
    public List<MediaFile> getListForDownload(Account account, List<MediaFile> serverList, BaseSyncAdapter.SyncType syncType) {
        Set<String> synced = fileIds(getRecords(account, syncType));
        List<MediaFile> result = new ArrayList<>();
        for (MediaFile file : serverList) {
            if (!synced.contains(file.getFileId().toUpperCase())) {
                result.add(file);
            }
        }
        return result;
    }

    /** Synced files that the device no longer has and the server still has: to delete on the server. */
    public List<MediaFile> getListForDeletion(Account account, List<MediaFile> downloadList, List<MediaFile> serverList,
                                              BaseSyncAdapter.SyncType syncType) {
        Set<String> onServer = fileIds(serverList);
        Set<String> downloaded = fileIds(downloadList);
        List<MediaFile> result = new ArrayList<>();
        for (MediaFile record : getRecords(account, syncType)) {
            String id = record.getFileId().toUpperCase();
            if (!new File(record.getContent()).exists() && onServer.contains(id) && !downloaded.contains(id)) {
                result.add(record);
            }
        }
        return result;
    }

    /** Synced files that the server no longer has: to delete on the device. */
    public List<MediaFile> getListForDeleteOnDevice(Account account, List<MediaFile> serverList, BaseSyncAdapter.SyncType syncType) {
        Set<String> onServer = fileIds(serverList);
        List<MediaFile> result = new ArrayList<>();
        for (MediaFile record : getRecords(account, syncType)) {
            if (!onServer.contains(record.getFileId().toUpperCase())) {
                result.add(record);
            }
        }
        return result;
    }

    /** The device's files of the type that are neither synced nor on the server: to upload. */
    public List<MediaFile> getListForUpload(Account account, List<MediaFile> serverList, BaseSyncAdapter.SyncType syncType) {
        Set<String> known = new HashSet<>();
        for (MediaFile file : getRecords(account, syncType)) {
            known.add(file.getContent());
        }
        for (MediaFile file : serverList) {
            known.add(file.getContent());
        }
        List<MediaFile> result = new ArrayList<>();
        File[] files = getFolder(syncType).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && !known.contains(file.getPath())) {
                result.add(new MediaFile(-1, file.getName(), null, null, null, file.getPath(), file.lastModified(),
                        file.lastModified(), file.length(), null, null, null, "", account.name));
            }
        }
        return result;
    }
}
