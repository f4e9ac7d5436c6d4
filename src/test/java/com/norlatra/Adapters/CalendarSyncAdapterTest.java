/*
 * Robolectric tests of the calendar sync adapter, run end to end against the server that
 * DeviceStandIn.start() returns. setUp signs in with calendar sync only and runs one sync, so each
 * test starts with the server's calendar and events already in the device's calendar provider.
 * Tests then change the server's stored JSON, giving a changed item a new rev with nextRevision so
 * the next change sync fetches it, or they edit provider rows without the sync-adapter flag so the
 * next sync uploads them. sync() runs exactly one queued sync. event() and serverEvent() find an
 * item by its title on the device side and on the server side.
 */
package com.norlatra.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlatra.Activities.Settings.SyncSettingsActivity;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import device.DeviceStandIn;
import device.SyncManagerStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarSyncAdapterTest {

    private static final String EMAIL = "ana@example.com";
    /** The server's calendar 1 on the device. */
    private static final long WORK_CALENDAR = 100001;

    private Context context;
    private ContentResolver resolver;
    /**
     * Holds each account's stored JSON, which the tests read and change in place.
     */
    private StandInServer server;
    private Account account;

    @Before
    public void setUp() throws Exception {
        context = Mail2WorldApplication.getAppContext();
        resolver = context.getContentResolver();
        // The first sync runs here, after sign-in, so every test body starts from an already
        // synced account.
        server = DeviceStandIn.start();
        account = DeviceStandIn.signIn(context, EMAIL, "token-ana", 42, "SYNC_CALENDAR");
        sync();
    }

    private void sync() throws Exception {
        // requestSync only queues the sync, using the manual-sync extras from SyncManagerStandIn.
        ContentResolver.requestSync(account, CalendarContract.AUTHORITY, SyncManagerStandIn.manualExtras());
        // Runs what was queued and asserts it was exactly one sync. A second queued request would
        // fail the test here.
        assertEquals(1, SyncManagerStandIn.runRequestedSyncs(context).size());
    }

    private Cursor event(String title) {
        Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, null, "title=?", new String[]{title}, null);
        // Fails the test when no event has that title, and otherwise leaves the cursor on the
        // first match. The caller has to close it.
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    private JsonObject serverEvent(String title) {
        // Scans the stored events in order, skips entries without "cnt", and returns the first
        // whose "ttl" equals the title, or null when none matches.
        for (JsonElement element : server.account(EMAIL).getAsJsonArray("events")) {
            JsonObject cnt = element.getAsJsonObject().getAsJsonObject("cnt");
            if (cnt != null && title.equals(cnt.get("ttl").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void firstSyncBringsTheCalendarAndItsEventWithReminderAndAttendee() {
        Cursor calendar = resolver.query(CalendarContract.Calendars.CONTENT_URI, null, "_id=?",
                new String[]{String.valueOf(WORK_CALENDAR)}, null);
        assertTrue(calendar.moveToFirst());
        assertEquals("Work", calendar.getString(calendar.getColumnIndex("calendar_displayName")));
        calendar.close();

        Cursor event = event("Team meeting");
        assertEquals(WORK_CALENDAR, event.getLong(event.getColumnIndex("calendar_id")));
        // _sync_id holds the server's id as text, which is how later syncs match a device row to
        // its server event.
        assertEquals("301", event.getString(event.getColumnIndex("_sync_id")));
        // dtstart is in epoch milliseconds.
        assertEquals(1798797600000L, event.getLong(event.getColumnIndex("dtstart")));
        // Rows written by the sync are left clean, so they aren't sent back to the server.
        assertEquals(0, event.getInt(event.getColumnIndex("dirty")));
        String eventId = event.getString(event.getColumnIndex("_id"));
        event.close();

        // Reminders and attendees are tied to the event through its device _id, not its server id.
        Cursor reminder = resolver.query(CalendarContract.Reminders.CONTENT_URI, null, "event_id=?", new String[]{eventId}, null);
        assertTrue(reminder.moveToFirst());
        assertEquals(15, reminder.getInt(reminder.getColumnIndex("minutes")));
        reminder.close();
        Cursor attendee = resolver.query(CalendarContract.Attendees.CONTENT_URI, null, "event_id=?", new String[]{eventId}, null);
        assertTrue(attendee.moveToFirst());
        assertEquals("bob@example.com", attendee.getString(attendee.getColumnIndex("attendeeEmail")));
        attendee.close();

        Cursor dirty = resolver.query(CalendarContract.Events.CONTENT_URI, null, "dirty=1", null, null);
        assertEquals(0, dirty.getCount());
        dirty.close();
        // every item took one revision when the data file was loaded; each upload takes one more
        JsonObject stored = server.account(EMAIL);
        // Because the counts and rev are equal, the first sync also uploaded nothing.
        assertEquals(stored.getAsJsonArray("contacts").size() + stored.getAsJsonArray("groups").size()
                + stored.getAsJsonArray("events").size(), stored.get("rev").getAsLong());
    }

    @Test
    public void allDayNoteEditedOnTheDeviceKeepsItsDaysAndKindOnTheServer() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // east of GMT, where a shift back by the device's offset lands on the day before
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            // The start and end are the same second value. The test expects the device row to span
            // exactly one day from that start.
            JsonObject holiday = JsonParser.parseString("{type: 1, id_2: 0, cnt: {type: 4, rcal_id: 1, ttl: 'Holiday',"
                    + " sh_bts: 1798934400, sh_ets: 1798934400, rmd_min: 0, id_tz: 21, all_day: true, attendees: []}}")
                    .getAsJsonObject();
            // A fresh id and the account's next revision make the change sync treat this event as
            // new.
            holiday.addProperty("id", server.nextId());
            holiday.addProperty("rev", server.nextRevision(server.account(EMAIL)));
            server.account(EMAIL).getAsJsonArray("events").add(holiday);
            sync();
            Cursor event = event("Holiday");
            // dtstart is the server's seconds times 1000, with no shift by the Tokyo offset.
            assertEquals(1798934400000L, event.getLong(event.getColumnIndex("dtstart")));
            // dtend = dtstart + 86400000 ms, which is one whole day.
            assertEquals(1798934400000L + 86400000L, event.getLong(event.getColumnIndex("dtend")));
            ContentValues title = new ContentValues();
            title.put("title", "Day off");
            // Changing the title through the resolver without the sync-adapter flag leads the next
            // sync to upload the event.
            resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.getLong(event.getColumnIndex("_id"))),
                    title, null, null);
            event.close();

            sync();

            JsonObject sent = serverEvent("Day off").getAsJsonObject("cnt");
            // The upload turns the one-day device span back into equal start and end seconds, with
            // no shift by the +9 h offset.
            assertEquals(1798934400L, sent.get("sh_bts").getAsLong());
            assertEquals(1798934400L, sent.get("sh_ets").getAsLong());
            // The content type 4 the event came with is kept on upload.
            assertEquals(4, sent.get("type").getAsInt());
            // the server's answer to the upload came back as an update of the device's row
            Cursor updated = event("Day off");
            assertEquals(1798934400000L, updated.getLong(updated.getColumnIndex("dtstart")));
            assertEquals(1798934400000L + 86400000L, updated.getLong(updated.getColumnIndex("dtend")));
            updated.close();
        } finally {
            // Puts back the default zone so that other tests don't run in Tokyo time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void eventCreatedOnTheDeviceReachesTheServerAndGetsItsServerId() throws Exception {
        ContentValues values = new ContentValues();
        values.put("calendar_id", WORK_CALENDAR);
        values.put("title", "Dentist");
        values.put("dtstart", 1799000000000L);
        values.put("dtend", 1799003600000L);
        // The event's own zone differs from the default. The check below shows the upload is
        // independent of it.
        values.put("eventTimezone", "America/Sao_Paulo");
        Uri created = resolver.insert(CalendarContract.Events.CONTENT_URI, values);

        sync();

        JsonObject uploaded = serverEvent("Dentist");
        // id_cl carries the device row id, taken from the last segment of the inserted uri.
        assertEquals(Long.parseLong(created.getLastPathSegment()), uploaded.get("id_cl").getAsLong());
        // sh_bts is dtstart in seconds: 1799000000000 ms / 1000 = 1799000000.
        assertEquals(1799000000L, uploaded.getAsJsonObject("cnt").get("sh_bts").getAsLong());
        Cursor event = event("Dentist");
        // The server's new id comes back into _sync_id, and dirty is cleared, so the event isn't
        // uploaded a second time.
        assertEquals(uploaded.get("id").getAsString(), event.getString(event.getColumnIndex("_sync_id")));
        assertEquals(0, event.getInt(event.getColumnIndex("dirty")));
        event.close();
    }

    @Test
    public void eventDeletedOnTheServerLeavesTheDevice() throws Exception {
        JsonObject meeting = serverEvent("Team meeting");
        // Type 3 on the stored item, together with a new rev, marks the item as deleted in the
        // next change sync.
        meeting.addProperty("type", 3);
        meeting.addProperty("rev", server.nextRevision(server.account(EMAIL)));

        sync();

        Cursor events = resolver.query(CalendarContract.Events.CONTENT_URI, null, "title=?", new String[]{"Team meeting"}, null);
        // The deletion removes the device row itself.
        assertEquals(0, events.getCount());
        events.close();
    }

    @Test
    public void settingsScreenShowsTheCalendarsLastSync() {
        // The setUp sync has already recorded a calendar last-sync time for the account.
        SyncSettingsActivity screen = Robolectric.setupActivity(SyncSettingsActivity.class);
        RecyclerView list = screen.findViewById(R.id.RecyclerViewSettingsList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView calendarRow = list.getChildAt(1).findViewById(R.id.TextViewSettingsSecondLine);
        // Row 1 is the calendar row, and it shows the time the setUp sync recorded.
        assertTrue(calendarRow.getText().toString().startsWith("Last sync: "));
    }
}
