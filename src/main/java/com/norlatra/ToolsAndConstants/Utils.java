package com.norlatra.ToolsAndConstants;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.norlatra.Mail2WorldApplication;

import java.io.File;

/**
 * Small helpers shared across the app.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The first word of a display title ("Ann Lee" gives "Ann").
     */
    public static String parseTitleFirstName(String title) {
        String trimmed = title == null ? "" : title.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(0, space);
    }

    /**
     * Everything after the first word of a display title ("Ann Marie Lee" gives "Marie Lee").
     */
    public static String parseTitleLastName(String title) {
        String trimmed = title == null ? "" : title.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? "" : trimmed.substring(space + 1).trim();
    }

    /**
     * The MediaStore entry of the file at path, or else the file's own uri, which content
     * resolvers refuse.
     */
    public static Uri getUriFromPath(String path) {
        Uri files = MediaStore.Files.getContentUri("external");
        Cursor cursor = Mail2WorldApplication.getAppContext().getContentResolver().query(files,
                new String[]{MediaStore.Files.FileColumns._ID}, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(files, cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }
}
