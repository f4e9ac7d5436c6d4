/*
 * Robolectric tests of the main database content provider, run through the app's ContentResolver.
 * setUp inserts a user row for member 7 and two folders, f1 "Inbox" and f2 "Sent Items". message()
 * builds a message row for that member with bob as sender and ana as recipient. The tests cover
 * joined message reads, bulk insert-or-update, paging and counting, last update time, event rows
 * that replace each other, search copying, the default notification row, deleting inactive
 * folders, and one retry after a disk error.
 */
package com.norlatra.ContentProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.ToolsAndConstants.ExternalDbOpenHelper;
import com.norlatra.db.model.CopyMessageToSearchMessageTableModel;
import com.norlatra.db.model.CountMessages;
import com.norlatra.db.model.DeleteNotActiveFolderAndTheirMessagesModel;
import com.norlatra.db.model.InsertMessageOrUpdateItModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataBaseContentProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = Mail2WorldApplication.getAppContext().getContentResolver();
        ContentValues account = new ContentValues();
        account.put("MEMBER_ID", 7);
        account.put("USER_EMAIL", "ana@example.com");
        account.put("TOKEN", "t");
        // This user row supplies USER_EMAIL to the joined message query; without it that column
        // would have no account to join to.
        resolver.insert(DataBaseContentProvider.USER_URI, account);
        resolver.insert(DataBaseContentProvider.FOLDER_CONTENT_URI, folder("f1", "Inbox"));
        resolver.insert(DataBaseContentProvider.FOLDER_CONTENT_URI, folder("f2", "Sent Items"));
    }

    private static ContentValues folder(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("MEMBER_ID", 7);
        values.put("FOLDER_ID", id);
        values.put("FOLDER_NAME", name);
        return values;
    }

    /**
     * received goes into DATE_RECEIVED, which drives the ordering and last-update tests;
     * IS_MSG_MOVING 0 marks the message as settled.
     */
    private static ContentValues message(String id, String folderId, long received) {
        ContentValues values = new ContentValues();
        values.put("MESSAGE_ID", id);
        values.put("MEMBER_ID", 7);
        values.put("MSG_FOLDER_ID", folderId);
        values.put("ORIGINAL_ACCOUNT", "ana@example.com");
        values.put("FROM_EMAIL", "bob@example.com");
        values.put("FROM_EMAIL_LOWER_CASE", "bob@example.com");
        values.put("TO_EMAIL_LOWER_CASE", "ana@example.com");
        values.put("DATE_RECEIVED", received);
        values.put("IS_MSG_MOVING", 0);
        return values;
    }

    @Test
    public void messagesAreReadBackThroughTheJoinWithTheirFolderAndAccount() {
        Uri uri = resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, message("m1", "f1", 100));
        // insert answers with a URI whose last segment is the new row id, positive on success.
        assertTrue(Long.parseLong(uri.getLastPathSegment()) > 0);
        resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, message("m2", "f2", 200));

        // MEMBER_ID is qualified with MESSAGES because the user and folder rows in the join also
        // carry MEMBER_ID; an empty projection still yields the joined folder and user columns.
        Cursor cursor = resolver.query(DataBaseContentProvider.MESSAGE_CONTENT_URI, new String[]{},
                "MESSAGES.MEMBER_ID=?", new String[]{"7"}, "DATE_RECEIVED DESC");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // DESC ordering puts m2 (received 200) before m1 (received 100).
        assertEquals("m2", cursor.getString(cursor.getColumnIndex("MESSAGE_ID")));
        assertEquals("Sent Items", cursor.getString(cursor.getColumnIndex("FOLDER_NAME")));
        assertEquals("ana@example.com", cursor.getString(cursor.getColumnIndex("USER_EMAIL")));
        // IS_MSG_ACTIVE was not in the inserted values, so the 1 read here is the stored default.
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("IS_MSG_ACTIVE")));
        cursor.close();
    }

    @Test
    public void bulkInsertOrUpdateKeepsTheStoredBody() {
        ContentValues stored = message("m1", "f1", 100);
        stored.put("BODY_HTML", "<p>body</p>");
        stored.put("IS_CONTENT_LOADED", 1);
        resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, stored);

        // The fresh m1 has no body but moves to f2 and gains a subject; it merges into the stored
        // row.
        ContentValues fresh = message("m1", "f2", 150);
        fresh.put("SUBJECT", "moved");
        // bulkInsert reports 2 for one update of m1 and one insert of m3.
        assertEquals(2, resolver.bulkInsert(InsertMessageOrUpdateItModel.URI,
                new ContentValues[]{fresh, message("m3", "f1", 300)}));

        Cursor cursor = resolver.query(DataBaseContentProvider.MESSAGE_CONTENT_URI, null,
                "MESSAGE_ID=?", new String[]{"m1"}, null);
        // There is still one m1 row: the body comes from the stored row, while the subject and
        // folder come from the fresh values.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("<p>body</p>", cursor.getString(cursor.getColumnIndex("BODY_HTML")));
        assertEquals("moved", cursor.getString(cursor.getColumnIndex("SUBJECT")));
        assertEquals("f2", cursor.getString(cursor.getColumnIndex("MSG_FOLDER_ID")));
        cursor.close();
        Cursor added = resolver.query(DataBaseContentProvider.MESSAGE_CONTENT_URI, null,
                "MESSAGE_ID=?", new String[]{"m3"}, null);
        added.moveToFirst();
        // m3 arrived only through the bulk call, so it has no body.
        assertNull(added.getString(added.getColumnIndex("BODY_HTML")));
        added.close();
    }

    @Test
    public void countAndOffsetLimitTheMessageQuery() {
        for (int i = 0; i < 5; i++) {
            resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, message("m" + i, "f1", i));
        }
        // Rows m0..m4 have DATE_RECEIVED 0..4; ascending order with offset 1 and count 2 skips m0
        // and returns m1 and m2.
        Uri page = DataBaseContentProvider.MESSAGE_CONTENT_URI.buildUpon()
                .appendQueryParameter("count", "2").appendQueryParameter("offset", "1").build();
        Cursor cursor = resolver.query(page, null, null, null, "DATE_RECEIVED ASC");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("m1", cursor.getString(cursor.getColumnIndex("MESSAGE_ID")));
        cursor.close();

        // CountMessages returns a single-column cursor whose first value is the number of rows
        // matching the selection: 5 in f1.
        Cursor count = resolver.query(CountMessages.URI, null, "MSG_FOLDER_ID=?", new String[]{"f1"}, null);
        count.moveToFirst();
        assertEquals(5, count.getInt(0));
        count.close();
    }

    @Test
    public void lastUpdateTimeIsTheNewestSettledMessageOfTheFolder() {
        resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, message("m1", "f1", 100));
        ContentValues moving = message("m2", "f1", 500);
        moving.put("IS_MSG_MOVING", 1);
        resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, moving);

        // The selection argument is the folder id itself, not a where clause. m2 is newer (500)
        // but is moving, so the result is m1's 100.
        Cursor cursor = resolver.query(DataBaseContentProvider.CUSTOM_LAST_UPDATE_TIME_URI, null, "f1", null, null);
        cursor.moveToFirst();
        assertEquals(100, cursor.getLong(cursor.getColumnIndex("Data")));
        cursor.close();
    }

    @Test
    public void eventSyncInsertReplacesTheRowOfTheSameMessageAndEvent() {
        ContentValues event = new ContentValues();
        event.put("MESSAGE_ID", "m1");
        event.put("EVENT_ID", 3L);
        event.put("EVENT_VALUE", "a");
        event.put("MEMBER_ID", 7);
        // The same MESSAGE_ID and EVENT_ID are inserted twice with different values; the second
        // insert replaces the first rather than adding a row.
        resolver.insert(DataBaseContentProvider.EVENT_SYNC_URI, event);
        event.put("EVENT_VALUE", "b");
        resolver.insert(DataBaseContentProvider.EVENT_SYNC_URI, event);

        Cursor cursor = resolver.query(DataBaseContentProvider.EVENT_SYNC_URI, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("b", cursor.getString(cursor.getColumnIndex("EVENT_VALUE")));
        cursor.close();
    }

    @Test
    public void searchFindsSentMessagesByRecipientAndOthersBySender() {
        resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, message("m1", "f1", 100));
        resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, message("m2", "f2", 200));
        ContentValues search = new ContentValues();
        search.put("SEARCH_STRING", "ana");
        // Updating the SEARCH_MESSAGES path named by the copy query copies member 7's messages
        // into the search table, tagged with SEARCH_STRING "ana".
        resolver.update(Uri.parse("content://" + DataBaseContentProvider.AUTHORITY + "/SEARCH_MESSAGES/"
                + CopyMessageToSearchMessageTableModel.QUERY), search, "MESSAGES.MEMBER_ID=?", new String[]{"7"});

        // The search term travels in selectionArgs. bob is the sender of both messages, but only
        // m1 in Inbox matches by sender, because the Sent Items message is matched by recipient
        // instead.
        Cursor bySender = resolver.query(DataBaseContentProvider.SEARCH_MESSAGES_FIND_ALL_CONTENT_URI, null, null,
                new String[]{"bob@example.com"}, null);
        assertEquals(1, bySender.getCount());
        bySender.moveToFirst();
        assertEquals("m1", bySender.getString(bySender.getColumnIndex("MESSAGE_ID")));
        assertEquals("ana", bySender.getString(bySender.getColumnIndex("SEARCH_STRING")));
        bySender.close();

        Cursor byRecipient = resolver.query(DataBaseContentProvider.SEARCH_MESSAGES_FIND_ALL_CONTENT_URI, null, null,
                new String[]{"ana"}, null);
        assertEquals(1, byRecipient.getCount());
        byRecipient.moveToFirst();
        assertEquals("m2", byRecipient.getString(byRecipient.getColumnIndex("MESSAGE_ID")));
        byRecipient.close();
    }

    @Test
    public void notificationTableStartsWithTheDefaultRow() {
        // No row was inserted for member 0, so the one row found is created with the table.
        Cursor cursor = resolver.query(Uri.parse("content://" + DataBaseContentProvider.AUTHORITY + "/NOTIFICATION"),
                null, "memberId=?", new String[]{"0"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("IsAllowNotification")));
        assertEquals("None", cursor.getString(cursor.getColumnIndex("SentEmails")));
        assertFalse(cursor.moveToNext());
        cursor.close();
    }

    @Test
    public void inactiveFoldersOfTheSelectedAccountGoWithTheirMessages() {
        ContentValues inactive = folder("f3", "Old");
        inactive.put("IS_FOLDER_ACTIVE", 0);
        resolver.insert(DataBaseContentProvider.FOLDER_CONTENT_URI, inactive);
        ContentValues active = folder("f1", "Inbox");
        active.put("IS_FOLDER_ACTIVE", 1);
        // f1 is marked active through update, while f3 was inserted as inactive; each folder then
        // gets one message.
        resolver.update(DataBaseContentProvider.FOLDER_CONTENT_URI, active, "FOLDER_ID=?", new String[]{"f1"});
        resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, message("m1", "f1", 100));
        resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, message("m3", "f3", 300));

        // Deleting through this model for member 7 removes the inactive folder f3 together with
        // its message m3.
        resolver.delete(DeleteNotActiveFolderAndTheirMessagesModel.URI, "MEMBER_ID=?", new String[]{"7"});

        Cursor folders = resolver.query(DataBaseContentProvider.FOLDER_CONTENT_URI, null, "FOLDER_ID=?", new String[]{"f3"}, null);
        assertEquals(0, folders.getCount());
        folders.close();
        Cursor messages = resolver.query(DataBaseContentProvider.MESSAGE_CONTENT_URI, null, null, null, null);
        assertEquals(1, messages.getCount());
        messages.moveToFirst();
        assertEquals("m1", messages.getString(messages.getColumnIndex("MESSAGE_ID")));
        // The surviving m1 reads IS_MSG_ACTIVE 0 after the delete, whereas a newly inserted
        // message reads 1 in the join test.
        assertEquals(0, messages.getInt(messages.getColumnIndex("IS_MSG_ACTIVE")));
        messages.close();
    }

    @Test
    public void aDiskErrorThatPersistsIsTriedOnceMoreThenReachesTheCaller() {
        // The provider is built directly rather than reached through the resolver, so its helper
        // field can be swapped.
        DataBaseContentProvider provider = Robolectric.buildContentProvider(DataBaseContentProvider.class).create().get();
        int[] attempts = {0};
        // The replacement helper counts each call and throws a disk I/O error every time.
        ReflectionHelpers.setField(provider, "mDBOpenHelper", new ExternalDbOpenHelper(Mail2WorldApplication.getAppContext()) {
            @Override
            public SQLiteDatabase getReadableDatabase() {
                attempts[0]++;
                throw new SQLiteDiskIOException("disk I/O error");
            }
        });

        // The exception still reaches the caller, and the count of 2 shows one first attempt plus
        // exactly one retry.
        assertThrows(SQLiteDiskIOException.class,
                () -> provider.query(DataBaseContentProvider.FOLDER_CONTENT_URI, null, null, null, null));
        assertEquals(2, attempts[0]);
    }
}
