/*
 * Serves file metadata rows from one SQLite table through content URIs under three authorities,
 * each built from MediaFilesContract.AUTHORITY plus a photo, video or document suffix. A static
 * UriMatcher turns each request into a code: the bare table path gives a list code, and one extra
 * path segment gives an item code. query, update, delete and getType switch on that code and
 * handle only the photo codes, while insert writes for any code. Photo item requests filter on the
 * FILE_ID column taken from the last path segment, which is bound as the first argument ahead of
 * any caller arguments. The database helper is set in onCreate, so every other method relies on
 * onCreate having run first.
 */
package com.norlatra.ContentProviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.norlatra.ToolsAndConstants.OpenDBHelper;

public class MediaFilesContentProvider extends ContentProvider {

    /**
     * These are the codes that URI_MATCHER.match returns; the video and document codes are
     * registered, but no switch below has a case for them.
     */
    private static final int PHOTO_FILES_LIST = 0;
    private static final int PHOTO_FILE_ID = 1;
    private static final int VIDEO_FILES_LIST = 2;
    private static final int VIDEO_FILE_ID = 3;
    private static final int DOCUMENT_FILES_LIST = 4;
    private static final int DOCUMENT_FILE_ID = 5;
    private static final UriMatcher URI_MATCHER;

    static {
        // A URI that fits none of the patterns returns NO_MATCH (-1) and lands in each switch's
        // default branch.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Photos.AUTHORITY_SUFFIX,
                MediaFilesContract.Photos.TABLE_NAME, PHOTO_FILES_LIST);
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Photos.AUTHORITY_SUFFIX,
                MediaFilesContract.Photos.TABLE_NAME + "/*", PHOTO_FILE_ID);

        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Videos.AUTHORITY_SUFFIX,
                MediaFilesContract.Videos.TABLE_NAME, VIDEO_FILES_LIST);
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Videos.AUTHORITY_SUFFIX,
                MediaFilesContract.Videos.TABLE_NAME + "/*", VIDEO_FILE_ID);

        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Documents.AUTHORITY_SUFFIX,
                MediaFilesContract.Documents.TABLE_NAME, DOCUMENT_FILES_LIST);
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Documents.AUTHORITY_SUFFIX,
                MediaFilesContract.Documents.TABLE_NAME + "/*", DOCUMENT_FILE_ID);
    }

    // The underlying database
    private OpenDBHelper mDBHelper = null;

    @Override
    public boolean onCreate() {
        // Takes the shared helper from OpenDBHelper.getInstance with the application context;
        // returning true tells the system that the provider loaded.
        mDBHelper = OpenDBHelper.getInstance(getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // A video or document URI is matched but has no case here, so it throws just as an unknown
        // URI does.
        switch (URI_MATCHER.match(uri)) {
            case PHOTO_FILES_LIST:
                builder.setTables(MediaFilesContract.MediaColumns.TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder)) {
                    // The TITLE ASC default applies only to list queries; item queries pass the
                    // caller's sortOrder through unchanged, even when it is null.
                    sortOrder = MediaFilesContract.MediaColumns.SORT_ORDER_DEFAULT;
                }
                break;
            case PHOTO_FILE_ID:
                builder.setTables(MediaFilesContract.MediaColumns.TABLE_NAME);
                // The FILE_ID match goes into the builder's WHERE clause, and any caller selection
                // is ANDed after it, so the file id goes first among the arguments.
                builder.appendWhere(MediaFilesContract.MediaColumns.FILE_ID + " = ?");
                // Example: for the item abc123 with selection "SIZE > ?" and args ["100"], the
                // builder combines FILE_ID = ? with (SIZE > ?) and binds [abc123, 100].
                selectionArgs = insertSelectionArg(selectionArgs, uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI for query: " + uri);
        }
        // No GROUP BY or HAVING is used, and the caller owns the returned cursor and must close
        // it.
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Writes every row of the cursor to the log before returning; dumpCursor puts the cursor
        // back at its starting position afterwards.
        DatabaseUtils.dumpCursor(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        long id;
        switch (URI_MATCHER.match(uri)) {
            case PHOTO_FILES_LIST:
                // CONFLICT_REPLACE means that a row breaking a uniqueness constraint replaces the
                // stored row instead of failing; the default branch below does the same for every
                // other code, NO_MATCH included.
                id = db.insertWithOnConflict(MediaFilesContract.MediaColumns.TABLE_NAME, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                return getUriForId(id, uri);
            default:
                //TODO smartly figure which Uri should be used, depending on the type of file and sync settings
                id = db.insertWithOnConflict(MediaFilesContract.MediaColumns.TABLE_NAME, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                return getUriForId(id, uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        int rowsDeleted;
        switch (URI_MATCHER.match(uri)) {
            case PHOTO_FILES_LIST:
                // With a null selection, SQLiteDatabase.delete removes every row of the table and
                // returns that count.
                rowsDeleted = db.delete(MediaFilesContract.MediaColumns.TABLE_NAME, selection, selectionArgs);
                break;
            case PHOTO_FILE_ID:
                String fileId = uri.getLastPathSegment();
                // Putting FILE_ID = ? first keeps the placeholders in line, because
                // insertSelectionArg puts the file id at index 0 and the caller's selection takes
                // the arguments after it.
                selection =
                        TextUtils.isEmpty(selection) ?
                                MediaFilesContract.MediaColumns.FILE_ID + " = ?" :
                                MediaFilesContract.MediaColumns.FILE_ID + " = ? AND " + selection;
                selectionArgs = insertSelectionArg(selectionArgs, fileId);
                rowsDeleted = db.delete(MediaFilesContract.MediaColumns.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        int rowsUpdated;
        switch (URI_MATCHER.match(uri)) {
            case PHOTO_FILES_LIST:
                // Same table and selection handling as in delete, so a null selection updates
                // every row.
                rowsUpdated = db.update(MediaFilesContract.MediaColumns.TABLE_NAME, values, selection, selectionArgs);
                break;
            case PHOTO_FILE_ID:
                String fileId = uri.getLastPathSegment();
                // Uses the same prefix as delete, so the file id must come first in selectionArgs.
                selection =
                        TextUtils.isEmpty(selection) ?
                                MediaFilesContract.MediaColumns.FILE_ID + " = ?" :
                                MediaFilesContract.MediaColumns.FILE_ID + " = ? AND " + selection;
                selectionArgs = insertSelectionArg(selectionArgs, fileId);
                rowsUpdated = db.update(MediaFilesContract.MediaColumns.TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return rowsUpdated;
    }

    @Override
    public String getType(Uri uri) {
        // The list code gives the photo directory type and the item code gives the photo item
        // type; every other code, including video and document matches, returns null.
        switch (URI_MATCHER.match(uri)) {
            case PHOTO_FILES_LIST:
                return MediaFilesContract.Photos.CONTENT_TYPE;
            case PHOTO_FILE_ID:
                return MediaFilesContract.Photos.CONTENT_ITEM_TYPE;
        }
        return null;
    }

    /**
     * insertWithOnConflict returns -1 on failure, so any id of zero or less raises SQLException. A
     * success such as id 7 turns .../mediaFiles into .../mediaFiles/7, where the appended number
     * is the SQLite row id, not the FILE_ID value.
     */
    private Uri getUriForId(long id, Uri uri) {
        if (id > 0) {
            return ContentUris.withAppendedId(uri, id);
        }
        throw new SQLException("Problem while inserting into uri: " + uri);
    }

    /**
     * Returns a new array with arg at index 0 and the old arguments shifted right: ["100","x"]
     * plus "abc" gives ["abc","100","x"], and a null array gives ["abc"]. The caller's array is
     * left unchanged.
     */
    private String[] insertSelectionArg(String[] selectionArgs, String arg) {
        if (selectionArgs == null) {
            return new String[]{arg};
        }
        int size = selectionArgs.length;
        String[] newArray = new String[size + 1];
        newArray[0] = arg;
        System.arraycopy(selectionArgs, 0, newArray, 1, size);
        return newArray;
    }
}
