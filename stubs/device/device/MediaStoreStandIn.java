/*
 * Stand-in for the device's media store (authority media), which Robolectric, the app's host
 * here, does not have. It keeps one SQLite table of media entries (_id, _data, mime_type) behind
 * every media uri, takes in the files the app hands to MediaScannerConnection as the media scanner
 * would, deletes an entry's file with the entry, and answers MediaStore.createDeleteRequest with
 * the intent of a confirmation screen; confirm() plays the user's "allow" there.
 */
package device;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

public class MediaStoreStandIn extends ContentProvider {

    public static final String ACTION_CONFIRM_DELETE = "device.action.CONFIRM_DELETE";

    /** The confirmation that the last delete request asked for. */
    private static Intent pendingConfirmation;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media_stand_in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The selection, narrowed to the entry whose id ends the uri, if one does. */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        return "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    /** Takes in the files the app asked the media scanner to scan. */
    private SQLiteDatabase scanned() {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            Cursor known = db.query("files", new String[]{"_id"}, "_data=?", new String[]{path}, null, null, null);
            if (!known.moveToFirst() && new File(path).exists()) {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                db.insert("files", null, values);
            }
            known.close();
        }
        return db;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return scanned().query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(helper.getWritableDatabase().insertOrThrow("files", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return scanned().update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = scanned();
        Cursor files = db.query("files", new String[]{"_data"}, where(uri, selection), selectionArgs, null, null, null);
        while (files.moveToNext()) {
            new File(files.getString(0)).delete();
        }
        files.close();
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (method.equals("create_delete_request")) {
            Intent confirm = new Intent(ACTION_CONFIRM_DELETE);
            confirm.setClipData(extras.getParcelable("clip_data", ClipData.class));
            pendingConfirmation = confirm;
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
        }
        return result;
    }

    /** The user allows the deletion that the last delete request asked for. */
    public static void confirm(Context context) {
        ClipData uris = pendingConfirmation.getClipData();
        for (int i = 0; i < uris.getItemCount(); i++) {
            context.getContentResolver().delete(uris.getItemAt(i).getUri(), null, null);
        }
    }

    /** Adds an entry, as the media scanner does for a new file in shared storage. */
    public static Uri scan(Context context, String path, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, path);
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType);
        return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
