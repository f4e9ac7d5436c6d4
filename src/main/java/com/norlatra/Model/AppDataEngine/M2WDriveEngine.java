/*
 * Sends one device file to an account's drive as a document. A file uri is uploaded from its own
 * path; any other uri is first copied into the cache directory under its display name, uploaded
 * from there and then deleted, whether or not the upload worked. Errors are logged and turned into
 * a false result instead of being thrown.
 */
package com.norlatra.Model.AppDataEngine;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.norlatra.Adapters.BaseFileSyncAdapter;
import com.norlatra.Model.Account;
import com.norlatra.Wrappers.NetworkWrappers.SyncMediaFilesNetworkWrapper;
import com.norlatra.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The account's cloud drive: files of the device stored among its documents.
 */
public class M2WDriveEngine {

    private static final String TAG = "M2WDriveEngine";

    /**
     * Uploads the file at a content or file uri to the account's drive; false for no account or a
     * failed upload.
     */
    public boolean uploadFile(Context context, String uri, Account account) {
        if (account == null) {
            return false;
        }
        Uri source = Uri.parse(uri);
        File upload = null;
        try {
            if ("file".equals(source.getScheme())) {
                upload = new File(source.getPath());
            } else {
                // The copy's name comes from the provider's display name, so two uploads of
                // sources with the same name use the same cache path.
                upload = new File(context.getCacheDir(), displayName(context, source));
                try (InputStream in = context.getContentResolver().openInputStream(source);
                     OutputStream out = new FileOutputStream(upload)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            new SyncMediaFilesNetworkWrapper(context).uploadFile(account.getAccountEmail(), account.getToken(), upload,
                    BaseFileSyncAdapter.FileType.Document);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Upload of " + uri + " failed", e);
            return false;
        } finally {
            // Only the cache copy is deleted; for a file uri, upload points at the user's own
            // file, which must stay.
            if (upload != null && !"file".equals(source.getScheme())) {
                upload.delete();
            }
        }
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }
}
