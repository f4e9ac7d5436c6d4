/*
 * Holds the names a client needs to reach the media file provider: the base authority string, the
 * column names of the shared mediaFiles table, and one nested interface per file kind. Photos,
 * Videos and Documents each append their own suffix to the authority, so their content URIs differ
 * only in authority while naming the same table path. Each one redeclares the MIME types, which
 * hides the general ones in MediaColumns.
 */
package com.norlatra.ContentProviders;

import android.net.Uri;
import android.provider.BaseColumns;

public final class MediaFilesContract {
    public static final String AUTHORITY = "com.presenca.content.media";

    /**
     * Extending BaseColumns adds the _ID and _COUNT names, so every nested interface inherits them
     * along with the table and column names below.
     */
    public interface MediaColumns extends BaseColumns {
        String TABLE_NAME = "mediaFiles";
        String FILE_ID = "FILE_ID";
        String ID_LINK = "ID_LINK";
        String LINK = "LINK";
        String ISSUED = "ISSUED";
        String UPDATED = "UPDATED";
        String TITLE = "TITLE";
        String CONTENT = "CONTENT";
        String SIZE = "SIZE";
        String FOLDER = "FOLDER";
        String FOLDER_ID = "FOLDER_ID";
        String OWNER_ACCOUNT = "OWNER_ACCOUNT";
        String SUMMARY = "SUMMARY";
        String MIME_TYPE = "MIME_TYPE";
        /**
         * This is a literal SQL ORDER BY clause that repeats the TITLE column name, so the two
         * must change together.
         */
        String SORT_ORDER_DEFAULT = "TITLE ASC";
        String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.presenca.content.media_files";
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.presenca.content.media_files";
    }

    public interface Photos extends MediaColumns {

        String AUTHORITY_SUFFIX = ".photo";
        Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY + AUTHORITY_SUFFIX), TABLE_NAME);
        String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
    }

    public interface Videos extends MediaColumns {

        String AUTHORITY_SUFFIX = ".video";
        Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY + AUTHORITY_SUFFIX), TABLE_NAME);
        String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
    }

    public interface Documents extends MediaColumns {

        String AUTHORITY_SUFFIX = ".document";
        Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY + AUTHORITY_SUFFIX), TABLE_NAME);
        String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
    }
}
