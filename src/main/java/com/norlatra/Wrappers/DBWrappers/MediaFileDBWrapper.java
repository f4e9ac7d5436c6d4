/*
 * Stores, reads, updates and deletes MediaFile records through a content provider's photo table,
 * and in removeFile can also reach the system MediaStore. Every call goes through the
 * ContentResolver of the application-wide context. Single-record calls append the record's file id
 * to MediaFilesContract.Photos.CONTENT_URI. Whole-table and per-account calls use the bare URI,
 * optionally with an OWNER_ACCOUNT selection. Reads turn each cursor row into a MediaFile via
 * valueOf, and the methods ending in InTx just loop over the single-record methods, so no state is
 * shared between calls.
 */
package com.norlatra.Wrappers.DBWrappers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.norlatra.ContentProviders.MediaFilesContract;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.MediaFile;
import com.norlatra.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFileDBWrapper {
    public static String TAG = "MediaFileDBWrapper";

    /**
     * Returns the row id parsed from the last segment of the URI the provider returns, or -1 when
     * the provider returns null.
     */
    public long insert(MediaFile mediaFile){
        long result = -1;

        Uri uri = MediaFilesContract.Photos.CONTENT_URI;

        ContentResolver cr = getContext().getContentResolver();

        Uri resultUri = cr.insert(uri, mediaFile.toContentValues(false));
        if (resultUri != null) {
            Log.i(TAG, "insert() resultUri: " + resultUri.toString());
            result = ContentUris.parseId(resultUri);
        }
        return result;
    }

    /**
     * Same result rule as insert, but the file id is appended to the URI, so how an existing row
     * is treated is up to the provider's handling of that URI.
     */
    public long insertOrReplace(MediaFile file) {
        long result = -1;

        Uri uri = Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, file.getFileId());

        ContentResolver cr = getContext().getContentResolver();

        Uri resultUri = cr.insert(uri, file.toContentValues(false));
        if (resultUri != null) {
            Log.i(TAG, "insertOrReplace() resultUri: " + resultUri.toString());
            result = ContentUris.parseId(resultUri);
        }
        return result;
    }

    public long insertInTx(List<MediaFile> records){
        long result = 0;

        // A null list returns -1. Otherwise the number of records added, so 0 for an empty list.
        if(records == null){
            return -1;
        }

        for(MediaFile entry : records){
            // Counts only inserts that returned a positive id, so ids 5, -1 and 7 give 2; each
            // record is a separate provider call, so earlier inserts stay when a later one fails.
            result += insert(entry) > 0 ? 1 : 0;
        }

        return result;
    }

    /**
     * Returns the first row stored under fileID whose owner account equals accountName, or null
     * when no row matches or the cursor is null or empty.
     */
    public MediaFile getByFileId(String fileID, String accountName) {
        MediaFile result = null;
        Uri uri = Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, fileID);
        ContentResolver cr = getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = cr.query(uri, null, null, null, null);

            Log.i(TAG, "getByFileId()");
            // dumpCursor prints every row and puts the cursor back where it was, so moveToFirst
            // below still starts at the first row.
            DatabaseUtils.dumpCursor(cursor);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()){
                    final MediaFile entry = valueOf(cursor);

                    if ((entry.getOwnerAccount() != null) && (entry.getOwnerAccount().equals(accountName))) {
                        result = entry;
                    } else {
                        // Walks the remaining rows, with result holding the latest row read; it is
                        // reset to null when rows run out so a non-matching last row is never
                        // returned. With owners a, b and c and accountName "c", the first row
                        // misses, then b is read and c breaks the loop.
                        do{
                            if (cursor.moveToNext()){
                                result= valueOf(cursor);
                                if ((result.getOwnerAccount() != null) && (result.getOwnerAccount().equals(accountName))){
                                    break;
                                }
                            } else {
                                result = null;
                                break;
                            }
                        } while(true);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes whatever the provider removes for this id URI and always returns null, whatever the
     * delete count.
     */
    public MediaFile removeByFileID(String fileID) {
        Uri uri = Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, fileID);
        ContentResolver cr = getContext().getContentResolver();

        cr.delete(uri, null, null);
        return null;
    }

    public ArrayList<MediaFile> getByAccount(String account) {
        ArrayList<MediaFile> result = new ArrayList<MediaFile>();

        Uri uri = MediaFilesContract.Photos.CONTENT_URI;

        ContentResolver cr = getContext().getContentResolver();
        Cursor cursor = null;

        try {
            // The account is bound as a selection argument rather than joined into the SQL text,
            // so quotes in an account name cannot alter the clause.
            cursor = cr.query(uri, null, "OWNER_ACCOUNT = ?", new String[] {account}, null);

            if (cursor != null)
                if (cursor.moveToFirst()){
                    do{
                        // The do-while after moveToFirst reads the first row before advancing, so
                        // no row is skipped and an empty cursor yields an empty list.
                        result.add(valueOf(cursor));
                    }while(cursor.moveToNext());
                }
        } catch (IllegalStateException ex) {
            // keep whatever was read before the cursor failed
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Unlike getByAccount there is no catch here, so an IllegalStateException from the cursor
     * reaches the caller and nothing is returned.
     */
    public ArrayList<MediaFile> getAll(){
        ArrayList<MediaFile>  result = new ArrayList<MediaFile>();

        Uri uri = MediaFilesContract.Photos.CONTENT_URI;
        ContentResolver cr = getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null)
                if (cursor.moveToFirst()){
                    do{
                        result.add(valueOf(cursor));
                    }while(cursor.moveToNext());
                }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public void remove(MediaFile mediaContent){
        Uri uri = Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, mediaContent.getFileId());
        ContentResolver cr = getContext().getContentResolver();
        cr.delete(uri, null, null);
    }

    public void removeFile(MediaFile mediaContent) {
        Uri uri = Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, mediaContent.getFileId());
        // Only from Android 11 (API R) onward is a failed provider delete followed by a MediaStore
        // lookup; older versions just issue the delete.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentResolver contentResolver = getContext().getContentResolver();

            int rowsDeleted = contentResolver.delete(uri, null, null);
            if(rowsDeleted == 0) {
                // nothing deleted here: ask for the MediaStore entry to be removed instead
                String mediaPath = new File(mediaContent.getContent()).getAbsolutePath();
                long mediaStoreID = getFilePathToMediaID(mediaPath, getContext());
                // The MediaStore id travels in the "id" extra of a "delete_image" broadcast; when
                // the path has no MediaStore row the id sent is 0.
                Intent intent = new Intent("delete_image");
                intent.putExtra("id",mediaStoreID);
                getContext().sendBroadcast(intent);
            }
        } else  {
            ContentResolver cr = getContext().getContentResolver();
            cr.delete(uri, null, null);
        }
    }
    /**
     * Matches the path against the DATA column of the external Files collection and returns 0 when
     * the cursor is null or empty; if several rows match, the loop leaves the last one's id.
     */
    public long getFilePathToMediaID(String filePath, Context context)
    {
        long mediaId = 0;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID};
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};
        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // _ID is read as a string and parsed, so a value that is not numeric text throws
                // NumberFormatException.
                mediaId = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
            }
            cursor.close();
        }
        return mediaId;
    }

    /**
     * With no selection, every row exposed at the base URI is deleted, across all owner accounts.
     */
    public void removeAll(){
        Uri uri = MediaFilesContract.Photos.CONTENT_URI;
        ContentResolver cr = getContext().getContentResolver();

        cr.delete(uri, null, null);
    }

    /**
     * A null list is ignored; each entry is deleted by file id alone, so the owner account plays
     * no part.
     */
    public void removeInTx(List<MediaFile> mediaContentList){
        if (mediaContentList == null)
            return;

        for(MediaFile entry : mediaContentList){
            remove(entry);
        }
    }

    public void removeByAccount(String userAccount) {
        Uri uri = MediaFilesContract.Photos.CONTENT_URI;
        ContentResolver cr = getContext().getContentResolver();

        cr.delete(uri, "OWNER_ACCOUNT=?", new String[] {userAccount});
    }

    /**
     * The row is addressed only by file id with no selection, so which rows change for a shared id
     * is decided by the provider.
     */
    public void update(MediaFile mediaContent){
        Uri uri = Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, mediaContent.getFileId());
        ContentResolver cr = getContext().getContentResolver();

        cr.update(uri, mediaContent.toContentValues(false), null, null);
    }

    public void updateInTx(List<MediaFile> records){
        if (records == null)
            return;

        for(MediaFile entry : records){
            update(entry);
        }
    }

    /**
     * Fetched on every call rather than cached, so each operation uses whatever context the
     * application holds at that moment.
     */
    public Context getContext(){
        return Mail2WorldApplication.getAppContext();
    }

    /**
     * Reads the row at the cursor's current position without moving it, so callers must position
     * the cursor first; the column names must match the provider's columns exactly.
     */
    private MediaFile valueOf(Cursor cursor) {
        long        id;
        String      title;
        String      link;
        String      idLink;
        String      summary;
        String      content;
        long        issuedDateTime;
        long        updatedDateTime;
        long        fileSize;
        String      folder;
        String      mimeType;
        String      folderId;
        String      fileId;
        String      ownerAccount;

        id                  = cursor.getLong(cursor.getColumnIndex("_id"));
        title               = cursor.getString(cursor.getColumnIndex("TITLE"));
        link                = cursor.getString(cursor.getColumnIndex("LINK"));
        idLink              = cursor.getString(cursor.getColumnIndex("ID_LINK"));
        summary             = cursor.getString(cursor.getColumnIndex("SUMMARY"));
        content             = cursor.getString(cursor.getColumnIndex("CONTENT"));
        issuedDateTime      = cursor.getLong(cursor.getColumnIndex("ISSUED"));
        updatedDateTime     = cursor.getLong(cursor.getColumnIndex("UPDATED"));
        fileSize            = cursor.getLong(cursor.getColumnIndex("SIZE"));
        folder              = cursor.getString(cursor.getColumnIndex("FOLDER"));
        mimeType            = cursor.getString(cursor.getColumnIndex("MIME_TYPE"));
        folderId            = cursor.getString(cursor.getColumnIndex("FOLDER_ID"));
        fileId              = cursor.getString(cursor.getColumnIndex("FILE_ID"));
        ownerAccount        = cursor.getString(cursor.getColumnIndex("OWNER_ACCOUNT"));

        // Arguments are passed by position, so their order must match the MediaFile constructor's
        // parameter order.
        return new MediaFile(id, title, link, idLink, summary, content, issuedDateTime, updatedDateTime, fileSize, folder, mimeType, folderId, fileId, ownerAccount);
    }
}
