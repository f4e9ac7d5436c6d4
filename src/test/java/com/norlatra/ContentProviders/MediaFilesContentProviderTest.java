/*
 * Robolectric tests of the media-file records, exercised both through MediaFileDBWrapper and
 * directly through the media files provider URIs. Each record built by file() differs only in file
 * id, owner account and title, and its content path is "/sdcard/Pictures/" plus the title, which
 * the tests use to tell rows apart. The tests cover lookup by file id and account, removal,
 * replacement, case-insensitive file ids, the operations each type URI accepts, and batch inserts.
 */
package com.norlatra.ContentProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.MediaFile;
import com.norlatra.Wrappers.DBWrappers.MediaFileDBWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaFilesContentProviderTest {

    private final MediaFileDBWrapper wrapper = new MediaFileDBWrapper();

    @Before
    public void setUp() {
        // the media database helper is one instance for the whole process
        wrapper.removeAll();
    }

    private static MediaFile file(String fileId, String account, String title) {
        return new MediaFile(0, title, "link", "idLink", "", "/sdcard/Pictures/" + title, 1L, 2L, 3L,
                "Photos", "image/jpeg", "folder", fileId, account);
    }

    @Test
    public void mediaFileIsStoredFoundByFileIdAndAccountAndRemoved() {
        assertTrue(wrapper.insert(file("AB12", "ana@example.com", "a.jpg")) > 0);
        // Same file id under another account gives a separate row, so lookups need both the id and
        // the account.
        wrapper.insert(file("AB12", "bob@example.com", "b.jpg"));
        wrapper.insert(file("CD34", "ana@example.com", "c.jpg"));

        MediaFile found = wrapper.getByFileId("AB12", "bob@example.com");
        assertEquals("/sdcard/Pictures/b.jpg", found.getContent());
        // ana owns a.jpg and c.jpg, giving 2.
        assertEquals(2, wrapper.getByAccount("ana@example.com").size());

        wrapper.remove(found);
        assertNull(wrapper.getByFileId("AB12", "bob@example.com"));
        // Three rows shrink to one after removing bob's record, so this removal takes out more
        // than the single found row.
        assertEquals(1, wrapper.getAll().size());
    }

    @Test
    public void sameFileOfTheSameAccountIsReplacedAndFileIdsIgnoreCase() {
        wrapper.insertOrReplace(file("ab12", "ana@example.com", "a.jpg"));
        // Same file id and account: the second call replaces the first row instead of adding one.
        wrapper.insertOrReplace(file("ab12", "ana@example.com", "renamed.jpg"));
        assertEquals(1, wrapper.getAll().size());
        // Stored as "ab12" but found as "AB12", showing that file id matching ignores case.
        assertEquals("/sdcard/Pictures/renamed.jpg", wrapper.getByFileId("AB12", "ana@example.com").getContent());

        // Removal by file id alone takes no account and empties the table here.
        wrapper.removeByFileID("AB12");
        assertEquals(0, wrapper.getAll().size());
    }

    @Test
    public void videoAndDocumentUrisTakeInsertsOnly() {
        Uri inserted = Mail2WorldApplication.getAppContext().getContentResolver()
                .insert(MediaFilesContract.Videos.CONTENT_URI, file("v1", "ana@example.com", "v.mp4").toContentValues(false));
        // An insert through the videos URI answers with a URI under that same path and lands in
        // the table the wrapper reads, so getAll sees 1.
        assertTrue(inserted.toString().startsWith(MediaFilesContract.Videos.CONTENT_URI.toString()));
        assertEquals(1, wrapper.getAll().size());
        try {
            Mail2WorldApplication.getAppContext().getContentResolver()
                    .delete(MediaFilesContract.Documents.CONTENT_URI, null, null);
            // Reached only if the delete returned normally, which turns a missing refusal into a
            // failure.
            throw new AssertionError("delete on documents must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void recordsAddedTogetherAreCountedAndOneFileIsFoundWithTheCallersSelection() {
        // insertInTx returns how many records were added: 2 for two records.
        assertEquals(2, wrapper.insertInTx(Arrays.asList(file("AB12", "ana@example.com", "a.jpg"),
                file("AB12", "bob@example.com", "b.jpg"))));

        Cursor cursor = Mail2WorldApplication.getAppContext().getContentResolver().query(
                Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, "AB12"), null,
                "OWNER_ACCOUNT=?", new String[]{"bob@example.com"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("/sdcard/Pictures/b.jpg", cursor.getString(cursor.getColumnIndex("CONTENT")));
        cursor.close();
    }
}
