/*
 * Runs ReCheckMessageDataService for one folder and member and checks how the local message rows
 * change. setUp signs in member 42 and inserts five messages, four in inbox and one in archive,
 * all unread and unflagged, and the server's data decides what changes. recheck creates and starts
 * the service, then idles the looper held in the service's mServiceLooper field, so the command
 * has been handled before the rows are read.
 */
package com.norlatra.sync.message.regular;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import device.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ReCheckMessageDataServiceTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        context = Mail2WorldApplication.getAppContext();
        resolver = context.getContentResolver();
        DeviceStandIn.start();
        DeviceStandIn.signIn(context, "ana@example.com", "token-ana", 42);
        // Received times run from 100 to 400 milliseconds, and msg-active is the only active inbox
        // row.
        message("msg-active", "inbox", 100, 1);
        message("msg-1", "inbox", 200, 0);
        message("msg-2", "inbox", 300, 0);
        message("msg-gone", "inbox", 400, 0);
        message("msg-archived", "archive", 250, 1);
    }

    /**
     * Only the columns that the tests check or compare are set, and every row belongs to member
     * 42.
     */
    private void message(String id, String folderId, long received, int active) {
        ContentValues values = new ContentValues();
        values.put("MESSAGE_ID", id);
        values.put("MEMBER_ID", 42);
        values.put("MSG_FOLDER_ID", folderId);
        values.put("ORIGINAL_ACCOUNT", "ana@example.com");
        values.put("DATE_RECEIVED", received);
        values.put("IS_READ", 0);
        values.put("IS_FLAGGED", 0);
        values.put("IS_MSG_ACTIVE", active);
        resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, values);
    }

    private void recheck(String folderId, long memberId) {
        ReCheckMessageDataService service = Robolectric.buildService(ReCheckMessageDataService.class,
                ReCheckMessageDataService.getIntent(folderId, memberId)).create().startCommand(0, 1).get();
        // The field is read by name through reflection, so renaming it in the service breaks this
        // helper.
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        shadowOf(worker).idle();
    }

    private Cursor row(String id) {
        // The column is qualified with the MESSAGES table name; for an unknown id the cursor has
        // count 0 and there is no row to read.
        Cursor cursor = resolver.query(DataBaseContentProvider.MESSAGE_CONTENT_URI, new String[0], "MESSAGES.MESSAGE_ID=?",
                new String[]{id}, null);
        cursor.moveToFirst();
        return cursor;
    }

    private int count(String id) {
        Cursor cursor = row(id);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void serverStatesAreBroughtToTheLocalMessages() {
        // After the recheck, msg-1 is expected to be read, forwarded and flagged red, msg-2 moved
        // to archive and made active, and msg-gone removed from the table.
        recheck("inbox", 42);

        Cursor read = row("msg-1");
        assertEquals(1, read.getInt(read.getColumnIndex("IS_READ")));
        assertEquals(1, read.getInt(read.getColumnIndex("IS_FORWARDED")));
        assertEquals("red", read.getString(read.getColumnIndex("COLOR_FLAG")));
        read.close();
        Cursor moved = row("msg-2");
        assertEquals("archive", moved.getString(moved.getColumnIndex("MSG_FOLDER_ID")));
        assertEquals(1, moved.getInt(moved.getColumnIndex("IS_MSG_ACTIVE")));
        moved.close();
        assertEquals(0, count("msg-gone"));
    }

    @Test
    public void unknownMemberChangesNothing() {
        // Member 99 has no account, so every row is expected to keep the values from setUp.
        recheck("inbox", 99);

        Cursor unread = row("msg-1");
        assertEquals(0, unread.getInt(unread.getColumnIndex("IS_READ")));
        unread.close();
        assertEquals(1, count("msg-gone"));
        Cursor notMoved = row("msg-2");
        assertEquals("inbox", notMoved.getString(notMoved.getColumnIndex("MSG_FOLDER_ID")));
        notMoved.close();
    }

    @Test
    public void aFlagColourChangedOnTheServerIsBroughtIn() {
        ContentValues blue = new ContentValues();
        blue.put("IS_FLAGGED", 1);
        blue.put("COLOR_FLAG", "blue");
        // The local row is flagged blue before the recheck, and the server's red is expected to
        // replace it.
        resolver.update(DataBaseContentProvider.MESSAGE_CONTENT_URI, blue, "MESSAGE_ID=?", new String[]{"msg-1"});

        recheck("inbox", 42);

        Cursor flagged = row("msg-1");
        assertEquals("red", flagged.getString(flagged.getColumnIndex("COLOR_FLAG")));
        flagged.close();
    }
}
