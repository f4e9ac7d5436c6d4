/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), which Robolectric,
 * the app's host here, does not have. It keeps calendars, events, reminders and attendees in
 * SQLite and follows the provider's rules that the app relies on: a write without
 * caller_is_syncadapter=true marks the event dirty (a reminder or attendee change marks its
 * event) and a delete only marks the event deleted; a sync adapter's event write reaches only the
 * events of the account its URI names. Events carry their calendar's account; instances expand
 * an event's RRULE (daily, weekly, monthly, yearly; COUNT, UNTIL, INTERVAL) up to 2036.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarProviderStandIn extends ContentProvider {

    private static final long LAST_INSTANCE = 2114380799000L;

    private SQLiteOpenHelper helper;

    /** Columns of a table: the first ones listed are numbers, the others text. */
    private static String columns(String numbers, String texts) {
        StringBuilder ddl = new StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : numbers.split(" ")) {
            ddl.append(", ").append(column).append(column.equals("dirty") || column.equals("deleted") ? " INTEGER DEFAULT 0" : " INTEGER");
        }
        for (String column : texts.split(" ")) {
            ddl.append(", ").append(column).append(" TEXT");
        }
        return ddl.toString();
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "calendar_stand_in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (" + columns("visible sync_events calendar_color dirty maxReminders"
                                + " canModifyTimeZone canOrganizerRespond canPartiallyUpdate calendar_access_level deleted",
                        "_sync_id name calendar_displayName account_name account_type ownerAccount allowedReminders"
                                + " allowedAvailability allowedAttendeeTypes calendar_location calendar_timezone cal_sync1 cal_sync2"
                                + " cal_sync3 cal_sync4 cal_sync5 cal_sync6 cal_sync7 cal_sync8 cal_sync9 cal_sync10") + ")");
                db.execSQL("CREATE TABLE events (" + columns("calendar_id eventColor dtstart dtend allDay guestsCanSeeGuests"
                                + " isOrganizer hasAlarm hasAttendeeData dirty deleted",
                        "_sync_id organizer title eventLocation description eventTimezone eventEndTimezone duration rrule"
                                + " rdate exrule exdate sync_data1 sync_data2 sync_data3 sync_data4 sync_data5 sync_data6 sync_data7"
                                + " sync_data8 sync_data9 sync_data10 account_name account_type") + ")");
                db.execSQL("CREATE TABLE reminders (" + columns("event_id minutes method", "unused") + ")");
                db.execSQL("CREATE TABLE attendees (" + columns("event_id attendeeStatus attendeeRelationship attendeeType",
                        "attendeeName attendeeEmail attendeeIdentity attendeeIdNamespace") + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static boolean isSyncAdapter(Uri uri) {
        return Boolean.parseBoolean(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER));
    }

    /** The selection, narrowed to the row the uri names and, for a sync adapter's event write, to its account. */
    private static String where(Uri uri, String selection, List<String> args) {
        List<String> parts = new ArrayList<>();
        if (selection != null) {
            parts.add("(" + selection + ")");
        }
        if (uri.getPathSegments().size() == 2) {
            parts.add("_id=" + Long.parseLong(uri.getLastPathSegment()));
        }
        if (isSyncAdapter(uri) && table(uri).equals("events") && uri.getQueryParameter("account_name") != null) {
            parts.add("account_name=? AND account_type=?");
            args.add(uri.getQueryParameter("account_name"));
            args.add(uri.getQueryParameter("account_type"));
        }
        return parts.isEmpty() ? null : String.join(" AND ", parts);
    }

    private static String[] args(String[] selectionArgs, List<String> more) {
        List<String> all = new ArrayList<>(selectionArgs == null ? new ArrayList<>() : Arrays.asList(selectionArgs));
        all.addAll(more);
        return all.toArray(new String[0]);
    }

    private void dirtyEventsOf(SQLiteDatabase db, String table, String where, String[] args) {
        db.execSQL("UPDATE events SET dirty=1 WHERE _id IN (SELECT event_id FROM " + table
                + (where == null ? "" : " WHERE " + where) + ")", args);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (table(uri).equals("instances")) {
            return instances(uri, projection, selection, selectionArgs);
        }
        List<String> more = new ArrayList<>();
        String where = where(uri, selection, more);
        return helper.getReadableDatabase().query(table(uri), projection, where, args(selectionArgs, more), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        // Events here keep only their calendar's account name and type, whereas the platform's
        // events also expose the calendar's other columns, such as its display name and color.
        if (table.equals("events")) {
            Cursor calendar = db.query("calendars", new String[]{"account_name", "account_type"}, "_id=?",
                    new String[]{row.getAsString("calendar_id")}, null, null, null);
            if (calendar.moveToFirst()) {
                row.put("account_name", calendar.getString(0));
                row.put("account_type", calendar.getString(1));
            }
            calendar.close();
            // Event fields are not checked here; the platform's provider rejects an event insert
            // from a non-sync-adapter caller that lacks dtstart or eventTimezone.
            if (!isSyncAdapter(uri)) {
                row.put("dirty", 1);
            }
        }
        long id = db.insertOrThrow(table, null, row);
        if (!isSyncAdapter(uri) && (table.equals("reminders") || table.equals("attendees"))) {
            dirtyEventsOf(db, table, "_id=" + id, new String[0]);
        }
        return Uri.parse("content://" + CalendarContract.AUTHORITY + "/" + table + "/" + id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        for (ContentValues value : values) {
            insert(uri, value);
        }
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        List<String> more = new ArrayList<>();
        String where = where(uri, selection, more);
        ContentValues row = new ContentValues(values);
        if (!isSyncAdapter(uri) && table.equals("events")) {
            row.put("dirty", 1);
        }
        int count = db.update(table, row, where, args(selectionArgs, more));
        if (!isSyncAdapter(uri) && (table.equals("reminders") || table.equals("attendees"))) {
            dirtyEventsOf(db, table, where, args(selectionArgs, more));
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        List<String> more = new ArrayList<>();
        String where = where(uri, selection, more);
        String[] args = args(selectionArgs, more);
        if (table.equals("reminders") || table.equals("attendees")) {
            if (!isSyncAdapter(uri)) {
                dirtyEventsOf(db, table, where, args);
            }
            return db.delete(table, where, args);
        }
        if (table.equals("events") && !isSyncAdapter(uri)) {
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            deleted.put("dirty", 1);
            return db.update(table, deleted, where, args);
        }
        String ids = "SELECT _id FROM " + table + (where == null ? "" : " WHERE " + where);
        String events = table.equals("events") ? ids : "SELECT _id FROM events WHERE calendar_id IN (" + ids + ")";
        db.execSQL("DELETE FROM reminders WHERE event_id IN (" + events + ")", args);
        db.execSQL("DELETE FROM attendees WHERE event_id IN (" + events + ")", args);
        if (table.equals("calendars")) {
            db.execSQL("DELETE FROM events WHERE calendar_id IN (" + ids + ")", args);
        }
        return db.delete(table, where, args);
    }

    /** instances/when/<begin>/<end>: one row per occurrence of the events that the selection names. */
    private Cursor instances(Uri uri, String[] projection, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        long begin = Long.parseLong(segments.get(2));
        long end = Math.min(Long.parseLong(segments.get(3)), LAST_INSTANCE);
        MatrixCursor result = new MatrixCursor(projection);
        Cursor events = helper.getReadableDatabase().rawQuery("SELECT * FROM (SELECT _id AS event_id, dtstart, dtend, duration,"
                + " rrule, title FROM events WHERE deleted=0)" + (selection == null ? "" : " WHERE " + selection), selectionArgs);
        while (events.moveToNext()) {
            long start = events.getLong(1);
            long length = events.isNull(2) ? durationMillis(events.getString(3)) : events.getLong(2) - start;
            for (long occurrence : occurrences(start, events.getString(4), end)) {
                if (occurrence + length >= begin) {
                    MatrixCursor.RowBuilder row = result.newRow();
                    row.add("event_id", events.getLong(0));
                    row.add("begin", occurrence);
                    row.add("end", occurrence + length);
                    row.add("title", events.getString(5));
                }
            }
        }
        events.close();
        return result;
    }

    /** An RFC 5545 duration such as "P1D", "PT3600S" or "PT1H30M", in milliseconds. */
    private static long durationMillis(String duration) {
        long millis = 0;
        long number = 0;
        for (char c : duration == null ? new char[0] : duration.toCharArray()) {
            if (Character.isDigit(c)) {
                number = number * 10 + (c - '0');
                continue;
            }
            long unit = c == 'W' ? 604800000L : c == 'D' ? 86400000L : c == 'H' ? 3600000L : c == 'M' ? 60000L : c == 'S' ? 1000L : 0;
            millis += number * unit;
            number = 0;
        }
        return millis;
    }

    private static List<Long> occurrences(long start, String rrule, long end) {
        List<Long> result = new ArrayList<>();
        if (rrule == null || rrule.isEmpty()) {
            result.add(start);
            return result;
        }
        int field = Calendar.DAY_OF_MONTH;
        int interval = 1;
        int count = Integer.MAX_VALUE;
        long until = end;
        for (String part : rrule.split(";")) {
            String[] pair = part.split("=");
            if (pair[0].equals("FREQ")) {
                field = pair[1].equals("WEEKLY") ? Calendar.WEEK_OF_YEAR : pair[1].equals("MONTHLY") ? Calendar.MONTH
                        : pair[1].equals("YEARLY") ? Calendar.YEAR : Calendar.DAY_OF_MONTH;
            } else if (pair[0].equals("INTERVAL")) {
                interval = Integer.parseInt(pair[1]);
            } else if (pair[0].equals("COUNT")) {
                count = Integer.parseInt(pair[1]);
            } else if (pair[0].equals("UNTIL")) {
                until = Math.min(until, untilMillis(pair[1]));
            }
        }
        Calendar occurrence = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        occurrence.setTimeInMillis(start);
        while (result.size() < count && occurrence.getTimeInMillis() <= until) {
            result.add(occurrence.getTimeInMillis());
            occurrence.add(field, interval);
        }
        return result;
    }

    /** An RRULE UNTIL value, yyyyMMdd or yyyyMMddTHHmmssZ, in milliseconds. */
    private static long untilMillis(String value) {
        // Only the date part is read and the end of that UTC day is used, even when the value
        // carries a time; the platform uses the given time.
        Calendar until = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        until.clear();
        until.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(4, 6)) - 1,
                Integer.parseInt(value.substring(6, 8)), 23, 59, 59);
        return until.getTimeInMillis();
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every uri, while the platform's provider returns a MIME type for its
        // tables.
        return null;
    }
}
