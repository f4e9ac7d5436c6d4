/*
 * An immutable record of one media file shared by the sync engine and the table: the constructor
 * takes every column value, and toContentValues turns them back into a row for the provider.
 * MediaFilesSyncEngine matches records by file id and by the device path kept in content, and tags
 * each one with the Android account name as owner.
 */
package com.norlatra.Model;

import android.content.ContentValues;

import com.norlatra.ContentProviders.MediaFilesContract.MediaColumns;

/**
 * One synced media file: a row of the mediaFiles table. The content is the file's path on the
 * device.
 */
public class MediaFile {

    private final long id;
    private final String title;
    private final String link;
    private final String idLink;
    private final String summary;
    private final String content;
    private final long issuedDateTime;
    private final long updatedDateTime;
    private final long fileSize;
    private final String folder;
    private final String mimeType;
    private final String folderId;
    private final String fileId;
    private final String ownerAccount;

    public MediaFile(long id, String title, String link, String idLink, String summary, String content,
                     long issuedDateTime, long updatedDateTime, long fileSize, String folder, String mimeType,
                     String folderId, String fileId, String ownerAccount) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.idLink = idLink;
        this.summary = summary;
        this.content = content;
        this.issuedDateTime = issuedDateTime;
        this.updatedDateTime = updatedDateTime;
        this.fileSize = fileSize;
        this.folder = folder;
        this.mimeType = mimeType;
        this.folderId = folderId;
        this.fileId = fileId;
        this.ownerAccount = ownerAccount;
    }

    /**
     * The row's values; the local id is put only when withId is true.
     */
    public ContentValues toContentValues(boolean withId) {
        ContentValues values = new ContentValues();
        // With withId false the _ID column is left out of the values altogether rather than put as
        // a number.
        if (withId) {
            values.put(MediaColumns._ID, id);
        }
        values.put(MediaColumns.TITLE, title);
        values.put(MediaColumns.LINK, link);
        values.put(MediaColumns.ID_LINK, idLink);
        values.put(MediaColumns.SUMMARY, summary);
        values.put(MediaColumns.CONTENT, content);
        values.put(MediaColumns.ISSUED, issuedDateTime);
        values.put(MediaColumns.UPDATED, updatedDateTime);
        values.put(MediaColumns.SIZE, fileSize);
        values.put(MediaColumns.FOLDER, folder);
        values.put(MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaColumns.FOLDER_ID, folderId);
        values.put(MediaColumns.FILE_ID, fileId);
        values.put(MediaColumns.OWNER_ACCOUNT, ownerAccount);
        return values;
    }

    public String getLink() {
        return link;
    }

    /**
     * MediaFilesSyncEngine compares these upper-cased, so ids differing only in letter case count
     * as the same file.
     */
    public String getFileId() {
        return fileId;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    /**
     * A path made of a type's shared folder, a separator and the name; MediaFilesSyncEngine keeps
     * a record for a type only when this starts with that type's folder path.
     */
    public String getContent() {
        return content;
    }
}
