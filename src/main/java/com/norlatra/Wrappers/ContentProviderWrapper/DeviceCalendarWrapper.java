/*
 * Bridges the app's server calendar model and the Android calendar provider: it creates or
 * refreshes per-account calendars, writes server events with their reminders and attendees, and
 * reads locally edited events back for upload. Download goes through updateEvents, which resolves
 * each server event to a local row and then updates, deletes or inserts it. Upload goes through
 * getDirtyEvents, which loads each dirty row with getCalendarEvent and splits recurring ones into
 * single events; clearSyncFlags then deletes or un-dirties the uploaded rows. Server identity and
 * attributes live in _SYNC_ID and SYNC_DATA1 to SYNC_DATA7, so the writer in addCalendarEvent and
 * the reader in getCalendarEvent must agree on that layout. All methods are static and keep no
 * mutable state; batched work goes through a BatchOperation that is either passed in or created
 * locally.
 */
package com.norlatra.Wrappers.ContentProviderWrapper;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.AppDataEngine.Synchrinization.BatchOperation;
import com.norlatra.Model.AppDataEngine.Synchrinization.CalendarOperations;
import com.norlatra.Model.BaseSyncEntity;
import com.norlatra.Model.CalendarEvent;
import com.norlatra.Model.EventReminder;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.TimeZoneConverter;
import com.norlatra.retrofitHelper.netModel.calendarModel.Attendee;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarItemModel;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Wrapper of device calendar provider.
 * Simplifies calendar content fetching from the calendar ContentProvider -
 * {@link android.provider.CalendarContract.Calendars}
 */
public class DeviceCalendarWrapper {
    private static final String TAG = DeviceCalendarWrapper.class.getSimpleName();

    /**
     * Resolution of linked data prepared for {@link android.provider.CalendarContract.Calendars} API
     */
    private static final class CalendarQuery {
        /**
         * Calendars URI carrying CALLER_IS_SYNCADAPTER=true, so the provider treats these calls as
         * coming from the account's sync adapter. Both ensureCalendarExists overloads query
         * through it, each with a one-column projection of _ID rather than PROJECTION.
         */
        public static final Uri CONTENT_URI = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
        /**
         * These indices refer to positions in PROJECTION below; only the first two columns are
         * named, so reading any other column means counting its position in the array.
         */
        public static final int COLUMN_CALENDAR_ID = 0;
        public static final int COLUMN_CALENDAR_SERVER_ID = 1;
        /**
         * Column order is the contract for the index constants; inserting a column anywhere but
         * the end shifts every later position.
         */
        public static final String[] PROJECTION = {
                CalendarContract.Calendars._ID,                           // 0
                CalendarContract.Calendars._SYNC_ID,                      // 1
                CalendarContract.Calendars.NAME,                          // 2
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 3
                CalendarContract.Calendars.VISIBLE,                       // 4
                CalendarContract.Calendars.SYNC_EVENTS,                   // 5
                CalendarContract.Calendars.ACCOUNT_NAME,                  // 6
                CalendarContract.Calendars.ACCOUNT_TYPE,                  // 7
                CalendarContract.Calendars.CALENDAR_COLOR,                // 8
                CalendarContract.Calendars.DIRTY,                         // 9
                CalendarContract.Calendars.OWNER_ACCOUNT,                 // 10
                CalendarContract.Calendars.MAX_REMINDERS,                 // 11
                CalendarContract.Calendars.ALLOWED_REMINDERS,             // 12
                CalendarContract.Calendars.ALLOWED_AVAILABILITY,          // 13
                CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES,        // 14
                CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE,          // 15
                CalendarContract.Calendars.CAN_ORGANIZER_RESPOND,         // 16
                CalendarContract.Calendars.CAN_PARTIALLY_UPDATE,          // 17
                CalendarContract.Calendars.CALENDAR_LOCATION,             // 18
                CalendarContract.Calendars.CALENDAR_TIME_ZONE,            // 19
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,         // 20
                CalendarContract.Calendars.DELETED,                       // 21
                CalendarContract.Calendars.CAL_SYNC1,                     // 22
                CalendarContract.Calendars.CAL_SYNC2,                     // 23
                CalendarContract.Calendars.CAL_SYNC3,                     // 24
                CalendarContract.Calendars.CAL_SYNC4,                     // 25
                CalendarContract.Calendars.CAL_SYNC5,                     // 26
                CalendarContract.Calendars.CAL_SYNC6,                     // 27
                CalendarContract.Calendars.CAL_SYNC7,                     // 28
                CalendarContract.Calendars.CAL_SYNC8,                     // 29
                CalendarContract.Calendars.CAL_SYNC9,                     // 30
                CalendarContract.Calendars.CAL_SYNC10,                    // 31
        };

        /**
         * Selection by local calendar row ID; its single placeholder takes the ID as a string.
         */
        static final String SELECTION = CalendarContract.Calendars._ID + "=?";
    }

    /**
     * Resolution for dirty events {@link android.provider.CalendarContract.Events}.
     *
     */
    private static final class DirtyQuery {
        /**
         * Positions in PROJECTION below. SERVER_SUB_ID and REVISION read SYNC_DATA1 and
         * SYNC_DATA2, where addCalendarEvent stores the server sub key and revision on download.
         */
        private static final int COLUMN_ID = 0;
        private static final int COLUMN_SERVER_ID = 1;
        private static final int COLUMN_CALENDAR_ID = 2;
        private static final int COLUMN_DIRTY = 3;
        private static final int COLUMN_DELETED = 4;
        private static final int COLUMN_SERVER_SUB_ID = 5;
        private static final int COLUMN_REVISION = 6;
        /**
         * Events URI carrying CALLER_IS_SYNCADAPTER=true, used by getDirtyEvents for its main
         * query.
         */
        static final Uri CONTENT_URI = CalendarContract.Events.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .build();

        /**
         * Seven columns, indexed 0 to 6 by the constants above; the order must stay in step with
         * them.
         */
        static final String[] PROJECTION = {CalendarContract.Events._ID, // 0
                CalendarContract.Events._SYNC_ID,                        // 1
                CalendarContract.Events.CALENDAR_ID,                     // 2
                CalendarContract.Events.DIRTY,                           // 3
                CalendarContract.Events.DELETED,                         //4
                CalendarContract.Events.SYNC_DATA1,                      //5
                CalendarContract.Events.SYNC_DATA2                       //6

        };

        /**
         * Matches only rows with DIRTY=1 for one account type and one account name, and only
         * events whose DTSTART lies below a fixed cutoff in milliseconds. A row flagged DELETED
         * but not DIRTY is not returned. The two placeholders are bound in order: account type,
         * then account name.
         */
        private static final  String SELECTION = CalendarContract.Events.DIRTY + "=1 AND " +
                CalendarContract.Events.ACCOUNT_TYPE+"=? AND " +
                CalendarContract.Events.ACCOUNT_NAME+"=? AND " +
                CalendarContract.Events.DTSTART+"< 2114380799000" ;
    }

    /**
     * Resolution to perform event instances query.
     * {@link android.provider.CalendarContract.Instances}
     */
    private static final class InstancesQuery {
        /**
         * BEGIN and END are instance bounds in UTC milliseconds; convertFromRepeatingEvent reads
         * them at positions 1 and 2 through the BEGIN and END constants.
         */
        static final String[] PROJECTION = {
                CalendarContract.Instances.EVENT_ID,      // 0
                CalendarContract.Instances.BEGIN,         // 1
                CalendarContract.Instances.END,           // 2
                CalendarContract.Instances.TITLE          // 3
        };
        /**
         * Restricts the expanded instances to those of one event row, bound by its local ID.
         */
        static final String SELECTION = CalendarContract.Instances.EVENT_ID+"=?";
        private static final int COLUMN_EVENT_ID = 0;
        /**
         * Instances queries need a begin and an end in milliseconds appended to the path before
         * they can run.
         */
        private static final Uri CONTENT_URI = CalendarContract.Instances.CONTENT_URI;
        private static final int BEGIN = 1;
        private static final int END = 2;


    }

    /**
     * Resolution to perform event Reminder query.
     * {@link android.provider.CalendarContract.Reminders}
     */
    private static final class ReminderQuery {
        /**
         * Reminder rows carry their own _ID, the lead time in minutes and the delivery method;
         * getCalendarEvent turns each row into an EventReminder.
         */
        static final String[] PROJECTION = {
                CalendarContract.Reminders._ID,             // 0
                CalendarContract.Reminders.MINUTES,         // 1
                CalendarContract.Reminders.METHOD,          // 2
        };

        /**
         * Selects every reminder of one event; getCalendarEvent keeps only the first row's minutes
         * as the event's reminder time.
         */
        static final String SELECTION = CalendarContract.Reminders.EVENT_ID+"=?";
        private static final int REMINDER_ID = 0;
        private static final int REMINDER_MINUTES = 1;
        private static final int REMINDER_METHOD = 2;
        private static final Uri CONTENT_URI = CalendarContract.Reminders.CONTENT_URI;
    }

    /**
     * Resolution to perform event lookup query.
     * {@link android.provider.CalendarContract.Events}
     */
    private static final class EventQuery {
        /**
         * Thirty-one columns. Positions 21 to 30 are SYNC_DATA1 to SYNC_DATA10, which the
         * constants below give app-specific names.
         */
        static final String[] PROJECTION = {
                CalendarContract.Events._ID,                          // 0
                CalendarContract.Events.CALENDAR_ID,                  // 1
                CalendarContract.Events._SYNC_ID,                     // 2
                CalendarContract.Events.ORGANIZER,                    // 3
                CalendarContract.Events.TITLE,                        // 4
                CalendarContract.Events.EVENT_LOCATION,               // 5
                CalendarContract.Events.DESCRIPTION,                  // 6
                CalendarContract.Events.EVENT_COLOR,                  // 7
                CalendarContract.Events.DTSTART,                      // 8
                CalendarContract.Events.DTEND,                        // 9
                CalendarContract.Events.EVENT_TIMEZONE,               // 10
                CalendarContract.Events.DURATION,                     // 11
                CalendarContract.Events.ALL_DAY,                      // 12
                CalendarContract.Events.RRULE,                        // 13
                CalendarContract.Events.RDATE,                        // 14
                CalendarContract.Events.EXRULE,                       // 15
                CalendarContract.Events.EXDATE,                       // 16
                CalendarContract.Events.GUESTS_CAN_SEE_GUESTS,        // 17
                CalendarContract.Events.IS_ORGANIZER,                 // 18
                CalendarContract.Events.DIRTY,                        // 19
                CalendarContract.Events.DELETED,                      // 20
                CalendarContract.Events.SYNC_DATA1,                   // 21
                CalendarContract.Events.SYNC_DATA2,                   // 22
                CalendarContract.Events.SYNC_DATA3,                   // 23
                CalendarContract.Events.SYNC_DATA4,                   // 24
                CalendarContract.Events.SYNC_DATA5,                   // 25
                CalendarContract.Events.SYNC_DATA6,                   // 26
                CalendarContract.Events.SYNC_DATA7,                   // 27
                CalendarContract.Events.SYNC_DATA8,                   // 28
                CalendarContract.Events.SYNC_DATA9,                   // 29
                CalendarContract.Events.SYNC_DATA10                   // 30
        };

        /**
         * Looks up a single event by its local row ID.
         */
        static final String SELECTION = CalendarContract.Events._ID+"=?";
        private static final int COLUMN_ID = 0;
        private static final int COLUMN_CALENDAR_ID = 1;
        private static final int COLUMN_SERVER_ID = 2;
        private static final int COLUMN_ORGANIZER = 3;
        private static final int COLUMN_TITLE = 4;
        private static final int COLUMN_EVENT_LOCATION = 5;
        private static final int COLUMN_DESCRIPTION = 6;
        private static final int COLUMN_EVENT_COLOR = 7;
        private static final int COLUMN_DTSTART = 8;
        private static final int COLUMN_DTEND = 9;
        private static final int COLUMN_EVENT_TIMEZONE = 10;
        private static final int COLUMN_DURATION = 11;
        private static final int COLUMN_ALL_DAY = 12;
        private static final int COLUMN_RRULE = 13;
        private static final int COLUMN_RDATE = 14;
        private static final int COLUMN_EXRULE = 15;
        private static final int COLUMN_EXDATE = 16;
        private static final int COLUMN_GUESTS_CAN_SEE_GUESTS = 17;
        private static final int COLUMN_IS_ORGANIZER = 18;
        /**
         * DIRTY and DELETED are read here with getInt and compared with 1, whereas getDirtyEvents
         * compares their string form with "1".
         */
        private static final int DIRTY = 19;
        private static final int DELETED = 20;

        /**
         * From here the names give the app meaning of each sync column, matching what
         * addCalendarEvent writes: SYNC_DATA1 sub key, SYNC_DATA2 revision, SYNC_DATA3 calendar
         * type, then SYNC_DATA4 to SYNC_DATA7 category, priority, status and server time zone
         * number. Moving a write there without moving the matching index here misreads that field
         * on upload.
         */
        private static final int COLUMN_SERVER_SUB_ID = 21;
        private static final int COLUMN_REVISION = 22;
        private static final int COLUMN_CALENDAR_TYPE = 23;

        private static final int COLUMN_EVENT_CATEGORY = 24;
        private static final int COLUMN_PRIORITY = 25;
        private static final int COLUMN_EVENT_STATUS = 26;
        private static final int COLUMN_SERVER_TZ_ID = 27;

        private static final int COLUMN_SYNC_DATA8 = 28;
        private static final int COLUMN_SYNC_DATA9 = 29;
        private static final int COLUMN_SYNC_DATA10 = 30;
        /**
         * Plain Events URI without the sync-adapter parameter, used for the lookup in
         * getCalendarEvent.
         */
        private static final Uri CONTENT_URI = CalendarContract.Events.CONTENT_URI;
    }

    /**
     * Resolution to perform Calendar attendee query.
     * {@link android.provider.CalendarContract.Attendees}
     */
    private static final class AttendeeQuery {
        /**
         * Attendees of one event, matched by the event's local row ID.
         */
        static final String SELECTION = CalendarContract.Attendees.EVENT_ID+"=?";
        /**
         * getCalendarEvent copies identity, name, email and converted status into an Attendee;
         * type, relationship and namespace are read only for printing.
         */
        private static final int ATTENDEE_ID = 0;
        private static final int ATTENDEE_NAME = 1;
        private static final int ATTENDEE_EMAIL = 2;
        private static final int ATTENDEE_STATUS = 3;
        private static final int ATTENDEE_IDENTITY = 4;
        private static final int ATTENDEE_RELATIONSHIP = 5;
        private static final int ATTENDEE_TYPE = 6;
        private static final int ATTENDEE_ID_NAMESPACE = 7;
        /**
         * Eight columns at positions 0 to 7, matching the constants above. ATTENDEE_IDENTITY holds
         * the server attendee ID and ATTENDEE_ID_NAMESPACE the account type, both written by
         * addCalendarEvent.
         */
        static final String[] PROJECTION = {
                Attendees._ID,                         // 0
                Attendees.ATTENDEE_NAME,               // 1
                Attendees.ATTENDEE_EMAIL,              // 2
                Attendees.ATTENDEE_STATUS,             // 3
                Attendees.ATTENDEE_IDENTITY,           // 4
                Attendees.ATTENDEE_RELATIONSHIP,       // 5
                Attendees.ATTENDEE_TYPE,               // 6
                Attendees.ATTENDEE_ID_NAMESPACE,       // 7
        };
        private static final Uri CONTENT_URI = CalendarContract.Attendees.CONTENT_URI;

    }

    /**
     * Resolution of event IDs from {@link android.provider.CalendarContract.Events} API
     */
    private static final class EventIdQuery {
        /**
         * Only _ID at position 0 is read from results; the other projected columns are the ones
         * the two selections match on.
         */
        private static final int COLUMN_ID = 0;
        public static final String[] PROJECTION = {
                CalendarContract.Events._ID,                        // 0
                CalendarContract.Events._SYNC_ID,                   // 1
                CalendarContract.Events.SYNC_DATA1,                  // 2
                CalendarContract.Events.CALENDAR_ID,
        };

        /**
         * Three placeholders, bound in order: server event ID (_SYNC_ID), sub key (SYNC_DATA1) and
         * local calendar ID, each as a string.
         */
        public static final String SELECTION = CalendarContract.Events._SYNC_ID + "=? AND " +
                CalendarContract.Events.SYNC_DATA1+"=? AND " +
                CalendarContract.Events.CALENDAR_ID + "=? ";

        /**
         * Same match as SELECTION with the account name in place of the calendar ID, for events
         * whose calendar is not known; it can match a row in any calendar of that account.
         */
        public static final String SELECTION_WITHOUT_CALENDAR_ID = CalendarContract.Events._SYNC_ID + "=? AND " +
                CalendarContract.Events.SYNC_DATA1+"=? AND " +
                CalendarContract.Events.ACCOUNT_NAME + "=? ";

        public static final Uri CONTENT_URI = CalendarContract.Events.CONTENT_URI;
    }

    /**
     * Calendar color palette.
     * Maps server palette IDs (COLOR_1 .. COLOR_24) to color resources.
     */
    public static class CalendarTheme {

        /**
         * Each constant pairs a server palette number with a color resource; the numbers run 1 to
         * 24 in declaration order, one per constant.
         */
        public static enum Palette {

            COLOR_1(1, R.color.calendar_palette_1),
            COLOR_2(2,R.color.calendar_palette_2),
            COLOR_3(3,R.color.calendar_palette_3),
            COLOR_4(4,R.color.calendar_palette_4),
            COLOR_5(5,R.color.calendar_palette_5),
            COLOR_6(6,R.color.calendar_palette_6),
            COLOR_7(7,R.color.calendar_palette_7),
            COLOR_8(8,R.color.calendar_palette_8),
            COLOR_9(9,R.color.calendar_palette_9),
            COLOR_10(10,R.color.calendar_palette_10),
            COLOR_11(11,R.color.calendar_palette_11),
            COLOR_12(12,R.color.calendar_palette_12),
            COLOR_13(13,R.color.calendar_palette_13),
            COLOR_14(14,R.color.calendar_palette_14),
            COLOR_15(15,R.color.calendar_palette_15),
            COLOR_16(16,R.color.calendar_palette_16),
            COLOR_17(17,R.color.calendar_palette_17),
            COLOR_18(18,R.color.calendar_palette_18),
            COLOR_19(19,R.color.calendar_palette_19),
            COLOR_20(20,R.color.calendar_palette_20),
            COLOR_21(21,R.color.calendar_palette_21),
            COLOR_22(22,R.color.calendar_palette_22),
            COLOR_23(23,R.color.calendar_palette_23),
            COLOR_24(24,R.color.calendar_palette_24);

            /**
             * paletteId is the server number matched by getColor and colorId the resource returned
             * for it; both are set once by the constructor.
             */
            private int paletteId;
            private int colorId;

            Palette(int id, int colorId){
                this.paletteId = id;
                this.colorId = colorId;
            }

            /**
             * Provide color resource, if color is missed, use default
             * @param id - Palette ID to be resolved into color resource
             * @return Color resource ID
             */
            public static int getColor(int id){
                // Scans all 24 constants and keeps the color of the one whose ID equals the
                // absolute value of the argument, so -5 and 5 both give calendar_palette_5. An ID
                // with no match, such as 0 or 30, leaves the calendar_palette_1 default in place.
                Palette[] palettes = Palette.values();
                int servResColour = R.color.calendar_palette_1;
                for (Palette palette:palettes){
                    if (palette.paletteId == Math.abs(id)) servResColour = palette.colorId;
                }
                return servResColour;
            }

        }
    }

    /**
     * Certify the presence of app calendar
     * @param context app context
     * @param acct Account
     * @return Calendar unique ID or -1 if failed
     */
    public static long ensureCalendarExists(final Context context, final Account acct) {
        // Stays 0 unless the query finds a row; 0 is then the signal to create the calendar below.
        long calId = 0;
        final ContentResolver resolver = context.getContentResolver();
        // Find the app calendar, if it exists
        final Cursor c =
                resolver.query(
                        CalendarQuery.CONTENT_URI,
                        new String[]{CalendarContract.Calendars._ID},
                        CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " +
                                CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                        new String[]{acct.name, acct.type},
                        null);

        // Only the first matching calendar is taken. The query has no sort order, so when the
        // account holds several calendars the provider decides which row comes first.
        try {
            if (c != null && c.moveToFirst()) calId = c.getLong(0);
        } finally {
            if (c != null) c.close();
        }
        // A found calendar is returned as is; none of its values are refreshed on this path.
        if (calId != 0) return calId;

        // If it doesn't exist, create it...
        final ContentValues values = new ContentValues();
        // The new calendar belongs to the account: NAME and OWNER_ACCOUNT take acct.name, and the
        // display name comes from the app_name string through the application context.
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, acct.name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, acct.type);
        values.put(CalendarContract.Calendars.NAME, acct.name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                Mail2WorldApplication.getAppContext().getString(R.string.app_name));
        // The calendar color is the action bar color resource, resolved against the passed
        // context.
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, ContextCompat.getColor(context, R.color.custom_actionbar_light_bg_color));
        // Owner access lets the user edit events in this calendar; CAN_ORGANIZER_RESPOND 0 means
        // the organizer does not respond to their own events.
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        values.put(Calendars.CAN_ORGANIZER_RESPOND, 0);
        values.put(Calendars.OWNER_ACCOUNT, acct.name);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The calendar's zone is the device default zone at creation time; a later change of
        // device zone does not update this row.
        values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Allowed reminder methods 0, 1 and 2 are the provider's default, alert and email methods;
        // availability 0 and 1 are busy and free; attendee type 0 is none.
        values.put(Calendars.ALLOWED_REMINDERS, "0,1,2");
        values.put(Calendars.ALLOWED_AVAILABILITY, "0,1");
        values.put(Calendars.ALLOWED_ATTENDEE_TYPES, "0");
        values.put(Calendars.MAX_REMINDERS, Integer.toString(Integer.MAX_VALUE));
        values.put(CalendarContract.Calendars.VISIBLE, 1);

        // create the calendar
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // Inserting a calendar needs the sync-adapter flag together with the account name and type
        // on the URI, which the provider requires for calendar inserts.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, acct.name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, acct.type)
                .build();
        Uri result = resolver.insert(calendarUri, values);
        // parseId reads the numeric last path segment of the returned URI as the new calendar ID;
        // a null result becomes -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Certify the presence of a server calendar, updating or deleting it according to the model type
     * @param context app context
     * @param acct Account
     * @param calendarItemModel server calendar
     * @param counter offset added to the server calendar ID
     * @return Calendar unique ID, 0 if deleted, or -1 if failed
     */
    public static long ensureCalendarExists(final Context context, final Account acct, CalendarItemModel calendarItemModel, int counter) {
        // Same 0-means-absent convention as the one-argument overload, but the lookup key is the
        // ID from generateCalId, not just the account.
        long calId = 0;
        final ContentResolver resolver = context.getContentResolver();
        // Find the calendar, if it exists
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // This account-qualified sync-adapter URI serves the update, delete and insert below; the
        // query itself goes through CalendarQuery.CONTENT_URI.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, acct.name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, acct.type)
                .build();
        // Matches one row of this account whose _ID equals the server calendar ID plus counter;
        // for server ID 40 and counter 1000 it looks for row 1040.
        final Cursor c =
                resolver.query(
                        CalendarQuery.CONTENT_URI,
                        new String[]{CalendarContract.Calendars._ID},
                        CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " +
                                CalendarContract.Calendars.ACCOUNT_TYPE + "=? AND " +
                                CalendarContract.Calendars._ID + "=?",
                        new String[]{acct.name, acct.type, String.valueOf(generateCalId(calendarItemModel, counter))},
                        null);

        try {
            // Only an existing row is updated or deleted. The model type picks the action: 2
            // rewrites every column from getContentValues, 3 removes the row, and any other type
            // leaves it untouched.
            if (c != null && c.moveToFirst()){
                calId = c.getLong(0);
                switch (calendarItemModel.getType()) {
                    case 2:
                        //UPDATE
                        resolver.update(calendarUri,
                                getContentValues(context,acct,calendarItemModel,counter),
                                CalendarContract.Calendars._ID + "=?",
                                new String[]{String.valueOf(generateCalId(calendarItemModel, counter))});
                        break;
                    case 3:
                        //DELETE
                        resolver.delete(calendarUri,
                                CalendarContract.Calendars._ID + "=?",
                                new String[]{String.valueOf(generateCalId(calendarItemModel, counter))});
                        break;
                    default:
                        //Skip other cases;
                        break;

                }
            }
        } finally {
            if (c != null) c.close();
        }

        // A found row returns its ID whatever the type, including a row that type 3 has just
        // deleted. When nothing was found, type 3 returns 0 so the calendar is not created; every
        // other type falls through to the insert.
        if (calId != 0) {
            return calId;
        } else {
            if (calendarItemModel.getType() == 3){
                return calId;
            }
        }

        // If it doesn't exist, create it...
        final ContentValues values = getContentValues(context,acct,calendarItemModel, counter);


        // create the calendar
        Uri result = resolver.insert(calendarUri, values);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Builds the complete calendar row for a server calendar, shared by the update and insert
     * paths. The _ID column carries generateCalId, so the inserted row has the same key that the
     * lookup searches for.
     */
    private static ContentValues getContentValues(Context context, Account acct, CalendarItemModel calendarItemModel, int counter) {
        // Palette 23 is the default. Only a negative server color is looked up, by its absolute
        // value: color -7 maps to palette 7, color 7 stays on palette 23, and color -30 has no
        // palette and falls back to palette 1 inside getColor.
        int paletteCode = R.color.calendar_palette_23;
        //Resolve palette code if a code different from the default scheme is offered
        if (calendarItemModel.getCnt().getColor()<0)
            paletteCode = DeviceCalendarWrapper.CalendarTheme.Palette.getColor(calendarItemModel.getCnt().getColor());
        final ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars._ID, generateCalId(calendarItemModel, counter));
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, acct.name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, acct.type);
        // NAME and OWNER_ACCOUNT take the account name for every server calendar, so only the
        // display name tells these calendars apart.
        values.put(CalendarContract.Calendars.NAME, acct.name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarItemModel.getCnt().getTitle());
        values.put(CalendarContract.Calendars.CALENDAR_COLOR,ContextCompat.getColor(context,paletteCode));
        // Owner access when the server permissions allow event edits, read-only access otherwise.
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, calendarItemModel.getCnt().getPerms().isEventEdit() ? Calendars.CAL_ACCESS_OWNER : Calendars.CAL_ACCESS_READ);
        values.put(Calendars.CAN_ORGANIZER_RESPOND, 0);
        values.put(Calendars.OWNER_ACCOUNT, acct.name);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // Unlike the app calendar, which takes the device zone, this calendar takes the zone ID
        // string reported by the server model.
        values.put(Calendars.CALENDAR_TIME_ZONE, calendarItemModel.getCnt().getTzId());
        values.put(Calendars.ALLOWED_REMINDERS, "0,1,2");
        values.put(Calendars.ALLOWED_AVAILABILITY, "0,1");
        values.put(Calendars.ALLOWED_ATTENDEE_TYPES, "0");
        values.put(Calendars.MAX_REMINDERS, Integer.toString(Integer.MAX_VALUE));
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        return values;
    }

    /**
     * The local ID is the server calendar ID shifted by counter: ID 12 with counter 100 gives row
     * 112. generateCalIdForServer subtracts the same offset, so reading with that value recovers
     * 12.
     */
    private static long generateCalId(CalendarItemModel calendarItemModel, int counter) {
        return calendarItemModel.getId()+ counter;
    }

    /**
     * Find calendar events on the phone that are "dirty", that is, reflect user changes,
     * and return their contents. This is used to find users' local changes
     * so that we can sync them up to the server. Pass it an account to restrict the scope
     * to just a specific user.
     *
     * @param context Context
     * @param currentAccount return only events from this account
     * @param subKeyId offset used to resolve the server calendar ID
     * @return {@link java.util.List} of "dirty" {@link CalendarEvent} contents
     */
    public static List<CalendarEvent> getDirtyEvents(Context context,
                                                             Account currentAccount,
                                                             int subKeyId) {
        Log.i(TAG,"*** Looking for local dirty CalendarEvent");

        // Query events that are dirty or have been deleted.
        List<CalendarEvent> modifiedEvents = new ArrayList<>();

        final ContentResolver resolver = context.getContentResolver();
        // Selection arguments bind account type, then name; the type is a fixed string literal and
        // the name comes from currentAccount.
        Cursor cursorMainQuery = resolver.query(DirtyQuery.CONTENT_URI,
                                            DirtyQuery.PROJECTION,
                                            DirtyQuery.SELECTION,
                                            new String[]{"com.presenca", currentAccount.name},
                                            null);
        try {

            if (cursorMainQuery != null) {
                // dumpCursor prints every row to standard output and restores the cursor position,
                // so the loop below still starts before the first row.
                DatabaseUtils.dumpCursor(cursorMainQuery);
                while (cursorMainQuery.moveToNext()) {
                    // Server ID, sub key and revision come from _SYNC_ID, SYNC_DATA1 and
                    // SYNC_DATA2, the columns addCalendarEvent fills on download.
                    long eventId = cursorMainQuery.getLong(DirtyQuery.COLUMN_ID);
                    long serverId = cursorMainQuery.getLong(DirtyQuery.COLUMN_SERVER_ID);
                    long eventSubKeyId = cursorMainQuery.getLong(DirtyQuery.COLUMN_SERVER_SUB_ID);
                    long revision = cursorMainQuery.getLong(DirtyQuery.COLUMN_REVISION);

                    // Flags are compared as strings with "1". The selection already requires
                    // DIRTY=1, so isDirty holds for every row and the deletion check has to come
                    // first.
                    boolean isDirty = "1".equals(cursorMainQuery.getString(DirtyQuery.COLUMN_DIRTY));
                    boolean isDeleted = "1".equals(cursorMainQuery.getString(DirtyQuery.COLUMN_DELETED));

                    Log.i(TAG,"Dirty Contact: " + eventId);
                    // A deleted row is reported from its identifiers alone, without loading the
                    // rest of the event.
                    if (isDeleted) {
                        Log.i(TAG,"CalendarEvent is marked for deletion");
                        CalendarEvent event = CalendarEvent.createDeletedCalendarEvent(eventId,serverId,eventSubKeyId,revision);
                        event.setSyncEventType(BaseSyncEntity.SyncEventType.Delete);
                        modifiedEvents.add(event);

                    } else if (isDirty) {
                        // Loads title, times, reminder and attendees of the row; subKeyId is
                        // subtracted from its local calendar ID to report the server calendar ID.
                        CalendarEvent event = getCalendarEvent(context,
                                eventId,
                                subKeyId);

                        // A non-empty RRULE sends the event through convertFromRepeatingEvent,
                        // which deletes this row and returns one Add event per instance; the
                        // recurring event itself is not added to the result.
                        if (!TextUtils.isEmpty(event.getRecurrenceRule())) {
                            //Resolve this event into multiple events and mark old to delete
                            //Convert each instance into separate event and mark it ADD

                            long calId = ensureCalendarExists(context, currentAccount);
                            // The copies go into the account calendar found by the one-argument
                            // ensureCalendarExists; when that returns -1 the recurring event is
                            // left out of this upload.
                            if (calId!=-1){
                                modifiedEvents.addAll(convertFromRepeatingEvent(context,currentAccount,calId,event));
                            }
                        } else {
                            //If it has a server ID mark it as Update, otherwise as Add
                            if (event.getServerId()>0){
                                // A positive server ID means the server already has this event; a
                                // row with a server ID of 0 or less is sent as an Add.
                                event.setSyncEventType(BaseSyncEntity.SyncEventType.Update);
                            } else {
                                event.setSyncEventType(BaseSyncEntity.SyncEventType.Add);
                            }
                            modifiedEvents.add(event);
                        }
                    }
                }
            }
        } finally {
            if (cursorMainQuery != null) {
                cursorMainQuery.close();
            }
        }
        // Events come out in cursor order, each recurring event replaced in place by its
        // instances.
        return modifiedEvents;
    }

    /**
     * Clear the 'dirty' and 'deleted' flags for all events. After an event has been
     * uploaded to the server, it shouldn't be marked as dirty anymore.
     *
     * @param context Context
     * @param eventList {@link CalendarEvent} list of local Event records that have been uploaded
     * @param accountType type of the account being updated
     * @param accountName name of account
     */
    public static void clearSyncFlags(Context context,
                                      List<CalendarEvent> eventList,
                                      String accountType, String accountName) {
        Log.i(TAG,"*** Clearing Sync-related Flags");
        final ContentResolver resolver = context.getContentResolver();
        // One batch collects dirty-flag updates for the whole list. deleteEvent executes it at
        // once, so any updates queued before a deletion run at that point.
        BatchOperation batchOperation = new BatchOperation(resolver, CalendarContract.AUTHORITY);

        for (CalendarEvent event : eventList) {
            // Events that exist locally are either deleted or get their dirty flag cleared.
            if (event.getClientId() != -1) {
                if (event.isDeleted()) {
                    Log.i(TAG,"Deleting contact: " + Long.toString(event.getClientId()));
                    deleteEvent(context, event.getClientId(), accountType,accountName,batchOperation);
                } else if (event.isDirty()) {
                    Log.i(TAG,"Clearing dirty flag for: " + event.getTitle());
                    clearDirtyFlag(context, event.getClientId(), accountType, accountName, batchOperation);
                }
            }
        }
        // Runs whatever is still queued after the loop, that is the dirty-flag updates added since
        // the last deletion.
        batchOperation.execute();
    }

    /**
     * Add a new event to the device calendar together with its reminder and attendees
     *
     * @param context Context
     * @param accountName name of account
     * @param event the event to be added
     * @param appCalendarId local calendar ID the event belongs to
     * @param isSyncAdapter true, if we initiate this call
     * @param batchOperation allows us to batch together many operations into
     *            a single call
     * @return local DB ID of the inserted event
     */
    public static long addCalendarEvent(Context context,
                                        String accountName,
                                        CalendarEvent event, long appCalendarId,
                                        boolean isSyncAdapter,
                                        BatchOperation batchOperation) {
        // Sync columns record the server identity for later reads: _SYNC_ID server ID, SYNC_DATA1
        // sub key, SYNC_DATA2 revision, SYNC_DATA3 to SYNC_DATA6 the enum values as toString text,
        // SYNC_DATA7 the server zone number. getCalendarEvent parses SYNC_DATA3 to SYNC_DATA6 back
        // with Integer.valueOf, so those toString values must be numeric.
        final ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, appCalendarId);
        values.put(CalendarContract.Events._SYNC_ID, event.getServerId());
        values.put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, event.isShowAttendee() ? 1 : 0);
        values.put(CalendarContract.Events.SYNC_DATA1, event.getEventSubKeyId());
        values.put(CalendarContract.Events.SYNC_DATA2, event.getRevision());
        values.put(CalendarContract.Events.SYNC_DATA3, event.getCalendarType().toString());
        values.put(CalendarContract.Events.SYNC_DATA4, event.getCategory().toString());
        values.put(CalendarContract.Events.SYNC_DATA5, event.getPriority().toString());
        values.put(CalendarContract.Events.SYNC_DATA6, event.getEventStatus().toString());
        values.put(CalendarContract.Events.SYNC_DATA7, event.getEventTimeZoneId());
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.DESCRIPTION, event.getNote());
        values.put(CalendarContract.Events.ALL_DAY, event.getIsAllDay() ? 1 : 0);
        // HAS_ALARM is true only for a positive reminder minute, while the reminder row below is
        // inserted in every case.
        values.put(CalendarContract.Events.HAS_ALARM, event.getReminderMinute() > 0);

        // Both zone columns are UTC for all-day rows, as the provider expects for all-day events.
        if (event.getIsAllDay()) {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
            values.put(CalendarContract.Events.EVENT_END_TIMEZONE, "UTC");
            // All-day events are stored from the UTC midnight of their first day to the one after
            // their last, as in CalendarOperations
            long offset = TimeZoneConverter.convertServerTimezone(
                    TimeZoneConverter.ServerTimeZoneID.getByType(event.getEventTimeZoneId())).getOffset(event.getDateStart());
            // The offset is taken once, at the start instant, and applied to both ends. With an
            // offset of 3,600,000 ms a start of 1,000,000,000 is stored as 1,003,600,000, and an
            // end of 1,050,000,000 as 1,140,000,000, the offset plus one 86,400,000 ms day.
            values.put(CalendarContract.Events.DTSTART, event.getDateStart() + offset);
            values.put(CalendarContract.Events.DTEND,
                    event.getDateEnd() + offset + DateUtils.DAY_IN_MILLIS);
        } else {
            // Timed events set DTSTART and DTEND only when positive, so a zero or negative server
            // time leaves that column out of the insert.
            if (event.getDateStart() > 0) {
                values.put(CalendarContract.Events.DTSTART, event.getDateStart());
            }
            if (event.getDateEnd() > 0) {
                values.put(CalendarContract.Events.DTEND, event.getDateEnd());
            }
            // A device zone ID stored on the event wins; otherwise the server zone number goes
            // through TimeZoneConverter and the resulting Java zone ID is stored.
            if (!TextUtils.isEmpty(event.getDeviceEventTimeZoneId())) {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, event.getDeviceEventTimeZoneId());
            } else {
                values.put(CalendarContract.Events.EVENT_TIMEZONE,
                        TimeZoneConverter.convertServerTimezone(
                                TimeZoneConverter.ServerTimeZoneID.getByType(event.getEventTimeZoneId())).getID());
            }
        }

        // HAS_ATTENDEE_DATA is 1 whenever the event has at least one attendee.
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, event.getAttendees().size() > 0 ? 1 : 0);
        values.put(CalendarContract.Events.IS_ORGANIZER, event.isOwner() ? 1 : 0);
        // Status 1 marks the organizer; if several attendees carry it, the last one's email ends
        // up in ORGANIZER.
        for (int i = 0; i < event.getAttendees().size(); i++) {
            Attendee attendee = event.getAttendees().get(i);
            if (attendee.getStatus() == 1) {
                values.put(CalendarContract.Events.ORGANIZER, attendee.getEmail());
            }
        }

        // The insert URI carries the account type from the account_type resource and the given
        // account name, with the sync-adapter parameter added through CalendarOperations.
        Uri insertedEventUri = CalendarOperations.addCallerIsSyncAdapterParameter(CalendarContract.Events.CONTENT_URI.buildUpon()
                        .appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, context.getString(R.string.account_type))
                        .appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, accountName)
                        .build()
                , true);
        // The new row's ID is the last path segment of the returned URI; it links the reminder and
        // attendee rows inserted next.
        Uri eventUri = context.getContentResolver().insert(insertedEventUri, values);
        long eventId = Long.parseLong(eventUri.getLastPathSegment());

        // One alert reminder with the event's minute value, inserted directly rather than through
        // the batch.
        final ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        reminderValues.put(CalendarContract.Reminders.MINUTES, event.getReminderMinute());
        // An SQLiteException from the reminder insert is logged at debug level; the event row
        // already exists and its ID is still returned.
        try {
            context.getContentResolver().insert(CalendarOperations.addCallerIsSyncAdapterParameter(CalendarContract.Reminders.CONTENT_URI.buildUpon()
                            .appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, context.getString(R.string.account_type))
                            .appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, accountName)
                            .build(), true), reminderValues);
        } catch (SQLiteException e) {
            Log.d(TAG, "addCalendarEvent: " + e.getLocalizedMessage());
        }

        // Each attendee becomes its own row keyed by the new event ID, inserted directly rather
        // than batched.
        for (int i = 0; i < event.getAttendees().size(); i++) {
            Attendee attendee = event.getAttendees().get(i);
            final ContentValues attendeeValues = new ContentValues();
            // When the name is null or empty, the display name falls back to first and last name
            // joined by one space.
            attendeeValues.put(Attendees.ATTENDEE_NAME,
                    attendee.getName() != null && !attendee.getName().isEmpty()
                            ? attendee.getName()
                            : attendee.getFirstName() + " " + attendee.getLastName());
            attendeeValues.put(Attendees.ATTENDEE_EMAIL, attendee.getEmail());
            // The organizer is stored as a required, accepted attendee with the ORGANIZER
            // relationship. Everyone else gets type none and a device status from
            // getAttendeeDeviceStatus, so server status 4 becomes 2, the provider's declined.
            if (attendee.getStatus() == 1) {
                attendeeValues.put(Attendees.ATTENDEE_RELATIONSHIP, Attendees.RELATIONSHIP_ORGANIZER);
                attendeeValues.put(Attendees.ATTENDEE_TYPE, Attendees.TYPE_REQUIRED);
                attendeeValues.put(Attendees.ATTENDEE_STATUS, Attendees.ATTENDEE_STATUS_ACCEPTED);
            } else {
                attendeeValues.put(Attendees.ATTENDEE_RELATIONSHIP, Attendees.RELATIONSHIP_ATTENDEE);
                attendeeValues.put(Attendees.ATTENDEE_TYPE, Attendees.TYPE_NONE);
                attendeeValues.put(Attendees.ATTENDEE_STATUS, getAttendeeDeviceStatus(attendee.getStatus()));
            }
            // IDENTITY holds the server attendee ID and ID_NAMESPACE the account type;
            // getCalendarEvent reads the identity back as the attendee ID on upload.
            attendeeValues.put(Attendees.ATTENDEE_IDENTITY, Long.valueOf(attendee.getId()));
            attendeeValues.put(Attendees.ATTENDEE_ID_NAMESPACE, context.getString(R.string.account_type));
            attendeeValues.put(Attendees.EVENT_ID, eventId);
            context.getContentResolver().insert(CalendarOperations.addCallerIsSyncAdapterParameter(CalendarContract.Attendees.CONTENT_URI.buildUpon()
                            .appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, context.getString(R.string.account_type))
                            .appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, accountName)
                            .build(), true), attendeeValues);
        }
        return eventId;
    }

    /**
     * Add a list of new calEvents to the user's CalendarEvent, with account/revision info
     *
     * @param context Context
     * @param accountName name of account
     * @param eventList the events to be added
     * @param appCalendarId local calendar ID the events belong to
     * @param isSyncAdapter true, if we initiate this call
     * @param batchOperation allows us to batch together many operations into
     *            a single call
     */
    public static void addCalendarEvent(Context context,
                                        String accountName,
                                        ArrayList<CalendarEvent> eventList, long appCalendarId,
                                        boolean isSyncAdapter,
                                        BatchOperation batchOperation){
        // Values for all events are gathered first so that the event rows reach the provider in a
        // single bulkInsert.
        final ArrayList<ContentValues> contentValues = new ArrayList<>(eventList.size());

        for (CalendarEvent event:eventList) {
            // createNewCalendarEvent receives every field of the event together with the shared
            // batch; here only its mValues map is kept, one row per event.
            CalendarOperations calendarOperations = CalendarOperations.createNewCalendarEvent(
                    context,
                    appCalendarId,
                    accountName,
                    isSyncAdapter,
                    batchOperation,
                    event.getTitle(),
                    event.getCategory(),
                    event.getPriority(),
                    event.getEventStatus(),
                    event.isShowAttendee(),
                    event.getLocation(),
                    event.getNote(),
                    event.getDateStart(),
                    event.getDateEnd(),
                    event.getReminderMinute(),
                    event.getEventTimeZoneId(),
                    event.getDeviceEventTimeZoneId(),
                    event.getRecurrenceType(),
                    event.getRecurrenceStart(),
                    event.getRecurrenceEnd(),
                    event.getRecurrenceNumber(),
                    event.getRecurrenceMonth(),
                    event.getRecurrenceDay(),
                    event.isOwner(),
                    event.isDeleted(),
                    event.isDirty(),
                    event.getCalendarType(),
                    event.getServerId(),
                    event.getEventSubKeyId(),
                    event.getClientId(),
                    event.getRevision(),
                    event.getIsAllDay());
            contentValues.add(calendarOperations.mValues);

        }

        // Same account-qualified sync-adapter URI as the single-event overload, so the rows land
        // under this account.
        Uri insertedEventUri = CalendarContract.Events.CONTENT_URI;
        insertedEventUri = CalendarOperations.addCallerIsSyncAdapterParameter(insertedEventUri.buildUpon()
                        .appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, context.getString(R.string.account_type))
                        .appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, accountName)
                        .build()
                , true);

        // One bulkInsert covers every collected event row; an empty list passes an empty array.
        context.getContentResolver()
                .bulkInsert(insertedEventUri, contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    /**
     * Updates the specified event with the contents of the updatedEvent object.
     *
     * @param context               Context
     * @param accountName           name of account
     * @param dbEventId             the database ID passed to the update
     * @param updatedEvent          the {@link CalendarEvent} holding the new values
     * @param isSyncAdapter         not used
     * @param updateServerId        not used
     * @param updateMimeData        passed to {@link CalendarOperations} as its sync adapter flag
     * @param batchOperation        allows us to batch together many operations into
     *
     */
    public static void updateEvent(final Context context, final String accountName,
                                   long dbEventId,
                                    final CalendarEvent updatedEvent,
                                    final boolean isSyncAdapter,
                                    final boolean updateServerId,
                                    final boolean updateMimeData,
                                   final BatchOperation batchOperation) {
        // CalendarOperations is built on the application context with updateMimeData as its
        // sync-adapter flag and the caller's batch; updateExistingEvent works on dbEventId with
        // that batch, and the batch is executed right away rather than left to the caller.
        new CalendarOperations(
        Mail2WorldApplication.getAppContext(),
        updateMimeData,
        batchOperation)
                .updateExistingEvent(context, dbEventId, updatedEvent, accountName);
        batchOperation.execute();
    }

    /**
     * Stores calendar events fetched from the server on the device.
     * @param context Context
     * @param accountName name of account
     * @param eventList {@link CalendarEvent} object list
     * @param dbRevision last known database revision
     * @return New DB Revision
     */
    public static synchronized long updateEvents(final Context context,
                                                 final String accountName,
                                                 final List<CalendarEvent> eventList,
                                                 final long dbRevision) {
        // One batch serves the whole list; updateEvent and deleteEvent each execute it themselves,
        // and the size check at the end of the loop also flushes it.
        final ContentResolver resolver = context.getContentResolver();
        BatchOperation operationBatch = new BatchOperation(resolver, CalendarContract.AUTHORITY);
        long eventId;
        // Starts at the caller's revision and rises to the highest event revision seen: with
        // dbRevision 10 and revisions 7, 15 and 12 the result is 15. It never drops below
        // dbRevision.
        long newDbRevision = dbRevision;
        List<CalendarEvent> addedEvents = new ArrayList<CalendarEvent>();

        for (CalendarEvent event : eventList) {
            // Null entries are skipped before they can touch the revision.
            if (event == null) continue;
            if (event.getRevision() > newDbRevision) newDbRevision = event.getRevision();
            // A positive client ID is taken as the local row. Otherwise the row is searched by
            // server ID and sub key, inside the event's calendar when one is set and across the
            // whole account when not.
            if (event.getClientId() > 0) {
                eventId = event.getClientId();
            } else {
                // Check to see if the event exists by ServerID
                if (event.getEventCalendarId() > 0) {
                    //lookup with Calendar ID
                    eventId = lookupCalendarEvents(context,resolver,event.getServerId(),
                            event.getEventSubKeyId(),
                            event.getEventCalendarId());
                    // The lookup result, 0 when nothing matched, is stored on the event so it
                    // carries the resolved ID.
                    event.setClientId(eventId);
                } else {
                    //lookup without Calendar ID
                    eventId = lookupCalendarEventsWithoutCalID(context,resolver,event.getServerId(),
                            event.getEventSubKeyId(),
                            accountName);
                    event.setClientId(eventId);
                }
            }
            // Four outcomes: found and live updates the row, found and deleted removes it, not
            // found and live inserts it, not found and deleted does nothing.
            if (eventId > 0) {
                //holds local DB ID, meaning that event exists
                //If event is marked for deletion we delete it else we update it
                if (!event.isDeleted()) {
                    //Pass current calendar ID what was known before
                    updateEvent(context, accountName, event.getEventCalendarId(), event, true, true, true, operationBatch);

                } else {
                    // The delete uses the account_type resource as account type together with the
                    // given account name.
                    deleteEvent(context, eventId, context.getResources().getString(R.string.account_type), accountName, operationBatch);
                }
            } else {
                //If it does NOT exist, we add the event
                if (!event.isDeleted()) {
                    Log.d("updateEvents", "addCalendarEvent ");
                    addedEvents.add(event);
                    // Insertion runs at once, not through the batch; the event's own calendar ID
                    // becomes the new row's CALENDAR_ID.
                    addCalendarEvent(context, accountName,event, event.getEventCalendarId(),true,operationBatch);
                }
            }
            //Flush the batch once it gets large
            if (operationBatch.size() >= 50) {
                // Flushes the batch once it holds 50 or more operations.
                operationBatch.execute();
            }
        }
        Log.d(TAG, "In Sync Calendar");
        return newDbRevision;
    }

    /**
     * Rebuilds a CalendarEvent from the provider in three queries: the event row, its reminders
     * and its attendees. If no event row exists the defaults below remain, giving client ID -1,
     * calendar ID -1 and times -1, while reminders and attendees are still looked up by eventId.
     */
    private static CalendarEvent getCalendarEvent(final Context context,
                                                  final long eventId,
                                                  final int subEventId) {
        // Defaults stand for an absent row; -1 marks an unknown ID, time or zone number.
        String location = "";
        String description = "";
        String title = "";
        int calendarId = -1;
        long startDate = -1;
        long endDate = -1;
        boolean isOwner = true;
        boolean deleted = false;
        boolean updated = false;
        long serverId = -1;
        long eventSubKeyId = -1;
        long clientId = -1;
        long revision = -1;
        String timeZoneId = null;
        boolean isAllDay=false;
        int serverTimeZoneId = -1;
        // Enum fields start at Unknown or None and change only when their sync column is non-null.
        CalendarEvent.CalendarType calendarType = CalendarEvent.CalendarType.Unknown;
        CalendarEvent.EventCategory category = CalendarEvent.EventCategory.None;
        CalendarEvent.EventPriority priority = CalendarEvent.EventPriority.None;
        CalendarEvent.EventStatus eventStatus = CalendarEvent.EventStatus.None;
        boolean guestCanSeeAttendee=false;
        CalendarEvent.RecurrenceType recurrenceType = CalendarEvent.RecurrenceType.NoRecurrence;
        //Placeholder recurrence values, the recurrence itself is kept in the recurrence rule
        int recurrenceDay = -1;
        int recurrenceMonth = -1;
        String recurrenceDayWeek = "";
        long recurrenceStart = -1;
        long recurrenceEnd = -1;
        String recRule = null;

        final ContentResolver resolver = context.getContentResolver();

        Cursor cursorList = resolver.query(EventQuery.CONTENT_URI,
                  EventQuery.PROJECTION,
                  EventQuery.SELECTION,
                  new String[]{String.valueOf(eventId)},null);

        try {
            DatabaseUtils.dumpCursor(cursorList);
            if (cursorList != null && cursorList.moveToFirst()){
                // The stored calendar ID minus subEventId gives the server calendar ID: a row in
                // calendar 112 read with subEventId 100 reports 12.
                calendarId = generateCalIdForServer(cursorList.getInt(EventQuery.COLUMN_CALENDAR_ID),subEventId);
                title = cursorList.getString(EventQuery.COLUMN_TITLE);

                // SYNC_DATA4 to SYNC_DATA6 hold category, priority and status as text; each is
                // parsed with Integer.valueOf, which throws NumberFormatException on non-numeric
                // text.
                if (!cursorList.isNull(EventQuery.COLUMN_EVENT_CATEGORY)){
                    category = CalendarEvent.EventCategory.getByType(Integer.valueOf(cursorList.getString(EventQuery.COLUMN_EVENT_CATEGORY)));
                }

                if (!cursorList.isNull(EventQuery.COLUMN_PRIORITY)){
                    priority = CalendarEvent.EventPriority.getByType(Integer.valueOf(cursorList.getString(EventQuery.COLUMN_PRIORITY)));
                }

                if (!cursorList.isNull(EventQuery.COLUMN_EVENT_STATUS)){
                    eventStatus = CalendarEvent.EventStatus.getByType(Integer.valueOf(cursorList.getString(EventQuery.COLUMN_EVENT_STATUS)));
                }

                // Boolean columns are read as ints and compared with 1.
                guestCanSeeAttendee = (cursorList.getInt(EventQuery.COLUMN_GUESTS_CAN_SEE_GUESTS)==1);
                location  = cursorList.getString(EventQuery.COLUMN_EVENT_LOCATION);
                description =cursorList.getString(EventQuery.COLUMN_DESCRIPTION);
                isAllDay = cursorList.getInt(EventQuery.COLUMN_ALL_DAY)==1;
                // DTSTART and DTEND are read as stored, in UTC milliseconds; all-day rows are
                // adjusted next.
                startDate = cursorList.getLong(EventQuery.COLUMN_DTSTART);
                endDate = cursorList.getLong(EventQuery.COLUMN_DTEND);

                if (isAllDay){
                    //This mirrors what happens on Event creation
                    //In case of all Day we change our timestamps into UTC
                    Calendar dbStartEventCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    dbStartEventCal.setTimeInMillis(startDate);

                    // The UTC time of day of the stored start decides which branch below applies.
                    int hour = dbStartEventCal.get(Calendar.HOUR_OF_DAY);
                    int minute = dbStartEventCal.get(Calendar.MINUTE);
                    int second = dbStartEventCal.get(Calendar.SECOND);
                    int millisecond = dbStartEventCal.get(Calendar.MILLISECOND);

                    // Reading reverses the insert arithmetic. A start exactly at UTC midnight is
                    // kept, and the end loses the one day that insert added. Any other start, as
                    // stored by earlier versions, gets the device offset added back, and the end
                    // is moved by offset − one day + one minute. With an offset of 7,200,000 that
                    // is −79,140,000 ms.
                    if (hour == 0 && minute == 0 && second == 0 && millisecond == 0){

                        //Variate the end time
                        endDate = endDate - DateUtils.DAY_IN_MILLIS;
                    } else {
                        // change begin/end dates to all-day UTC
                        long offset = TimeZone.getDefault().getOffset(startDate);
                        // For a stored start of 1,000,000,000 ms and an offset of 7,200,000 the
                        // start becomes 1,007,200,000.
                        startDate += offset;
                        endDate += offset - DateUtils.DAY_IN_MILLIS + DateUtils.MINUTE_IN_MILLIS;
                    }

                    // All-day events always report server zone number 21, whatever SYNC_DATA7
                    // holds.
                    serverTimeZoneId = 21;
                } else {
                    // Timed events take the server zone number from SYNC_DATA7 when present and
                    // otherwise keep -1.
                    if (!cursorList.isNull(EventQuery.COLUMN_SERVER_TZ_ID)){
                        serverTimeZoneId = Integer.valueOf(cursorList.getString(EventQuery.COLUMN_SERVER_TZ_ID));
                    }
                }

                // EVENT_TIMEZONE becomes the device zone ID of the event; for all-day rows written
                // by addCalendarEvent it reads "UTC".
                timeZoneId = cursorList.getString(EventQuery.COLUMN_EVENT_TIMEZONE);

                //Resolve recurring events
                recurrenceType = CalendarEvent.RecurrenceType.NoRecurrence;

                // RRULE is looked up by column name, which resolves to position 13 of the
                // projection. It is attached after construction through setRecurrenceRule, since
                // the constructor takes only the placeholder recurrence fields.
                recRule = cursorList.getString(cursorList.getColumnIndex("rrule"));

                // IS_ORGANIZER equal to 1 makes the device user the owner; any other value, 0
                // included, does not.
                isOwner = cursorList.getInt(EventQuery.COLUMN_IS_ORGANIZER)==1;
                deleted = cursorList.getInt(EventQuery.DELETED)==1;
                updated = cursorList.getInt(EventQuery.DIRTY)==1;

                // SYNC_DATA3 holds the calendar type as text, parsed the same way as category.
                if (!cursorList.isNull(EventQuery.COLUMN_CALENDAR_TYPE)){
                    calendarType = CalendarEvent.CalendarType.getByType(Integer.valueOf(cursorList.getString(EventQuery.COLUMN_CALENDAR_TYPE)));
                }

                serverId = cursorList.getLong(EventQuery.COLUMN_SERVER_ID);
                // Sub key and revision come from SYNC_DATA1 and SYNC_DATA2 as strings and fall
                // back to -1 when null.
                eventSubKeyId = (!cursorList.isNull(EventQuery.COLUMN_SERVER_SUB_ID))?Long.valueOf(cursorList.getString(EventQuery.COLUMN_SERVER_SUB_ID)):-1;
                // clientId is the row's local _ID, the value clearSyncFlags later uses to delete
                // or clear the row.
                clientId = cursorList.getLong(EventQuery.COLUMN_ID);
                revision = (!cursorList.isNull(EventQuery.COLUMN_REVISION)) ? Long.valueOf(cursorList.getString(EventQuery.COLUMN_REVISION)):-1;

            }
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
        }


        // Every reminder of the event is read; only the first row's minutes become the event's
        // reminder time, -1 when there is none.
        Cursor cursorReminder = resolver.query(ReminderQuery.CONTENT_URI,
                ReminderQuery.PROJECTION,
                ReminderQuery.SELECTION,
                new String[]{String.valueOf(eventId)},null);
        ArrayList<EventReminder> reminders = new ArrayList<>();

        long reminderTimeMinute = -1;

        try {
            DatabaseUtils.dumpCursor(cursorReminder);
            // moveToFirst followed by do-while visits each row once and skips the loop for an
            // empty cursor.
            if (cursorReminder != null && cursorReminder.moveToFirst()){
                do {
                    long reminderId = cursorReminder.getLong(ReminderQuery.REMINDER_ID);
                    long minutes = cursorReminder.getLong(ReminderQuery.REMINDER_MINUTES);
                    int method = cursorReminder.getInt(ReminderQuery.REMINDER_METHOD);
                    reminders.add(new EventReminder(eventId,reminderId, minutes, method));
                } while (cursorReminder.moveToNext());

                // With reminders of 10 and 30 minutes in that cursor order, the event reports 10.
                if (!reminders.isEmpty()) reminderTimeMinute = reminders.get(0).getMinutes();

            }
        } finally {
            if (cursorReminder != null) {
                cursorReminder.close();
            }
        }

        // Attendees are read from their own table by event ID and converted back to server form.
        Cursor cursorAttendee = resolver.query(AttendeeQuery.CONTENT_URI,
                AttendeeQuery.PROJECTION,
                AttendeeQuery.SELECTION,
                new String[]{String.valueOf(eventId)}, null);
        ArrayList<Attendee> attendees = new ArrayList<>();

        try {
            DatabaseUtils.dumpCursor(cursorAttendee);
            if (cursorAttendee != null && cursorAttendee.moveToFirst()) {
                do {

                    // Identity holds the server attendee ID written by addCalendarEvent. Status
                    // goes through getStatusAttendee, so device 2 (declined) becomes server 4 and
                    // an unknown device status becomes 5.
                    long identity = cursorAttendee.getLong(AttendeeQuery.ATTENDEE_IDENTITY);
                    String nameAttendee = cursorAttendee.getString(AttendeeQuery.ATTENDEE_NAME);
                    String emailAttendee = cursorAttendee.getString(AttendeeQuery.ATTENDEE_EMAIL);
                    //Convert device status into server status
                    int statusAttendee =getStatusAttendee(cursorAttendee.getInt(AttendeeQuery.ATTENDEE_STATUS));
                    int typeAttendee  = cursorAttendee.getInt(AttendeeQuery.ATTENDEE_TYPE);
                    int relationshipAttendee  = cursorAttendee.getInt(AttendeeQuery.ATTENDEE_RELATIONSHIP);
                    String namespaceAttendee  = cursorAttendee.getString(AttendeeQuery.ATTENDEE_ID_NAMESPACE);
                    Attendee attendee = new Attendee(identity,nameAttendee,emailAttendee,statusAttendee);
                    attendees.add(attendee);
                    System.out.println("type="+typeAttendee+" rel="+relationshipAttendee+" namespace="+namespaceAttendee);
                } while (cursorAttendee.moveToNext());
            }
        } finally {
            if (cursorAttendee != null) {
                cursorAttendee.close();
            }
        }

        // Arguments follow the constructor's order; the recurrence values are the placeholders set
        // above and calendarId is the server calendar ID computed from the row.
        CalendarEvent event =  new CalendarEvent(
                title,
                category,
                priority,
                eventStatus,
                guestCanSeeAttendee,
                location,
                description,
                startDate,
                endDate,
                reminderTimeMinute,
                serverTimeZoneId,
                timeZoneId,
                recurrenceType,
                recurrenceStart,
                recurrenceEnd,
                recurrenceDay,
                recurrenceMonth,
                recurrenceDayWeek,
                isOwner,
                deleted,
                updated,
                calendarType,
                serverId,
                eventSubKeyId,
                clientId,
                revision,
                calendarId,
                isAllDay,
                attendees);
        event.setRecurrenceRule(recRule);
        return event;
    }

    /**
     * Replaces a recurring event with one standalone event per expanded instance: it reads the
     * instances, deletes the original row, inserts each copy into calId and returns the copies
     * marked Add. When the query finds no instances, nothing is deleted or inserted and the list
     * is empty.
     */
    private static ArrayList<CalendarEvent> convertFromRepeatingEvent(final Context context,
                                                                      final Account appAccount,
                                                                      final long calId,
                                                                      final CalendarEvent event) {

        final ContentResolver resolver = context.getContentResolver();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // Bounds 0 and Long.MAX_VALUE ask for instances over the widest possible range, appended
        // as the two path segments the Instances URI requires.
        long begin = 0, end = Long.MAX_VALUE;
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        // Submit the query

        Cursor cursorInstances = resolver.query(builder.build(),
                InstancesQuery.PROJECTION,
                InstancesQuery.SELECTION,
                new String[]{String.valueOf(event.getClientId())}, null);

        // newCalEvents collects every copy before any write. calendarEvents receives them only
        // after each one has been inserted.
        ArrayList<CalendarEvent> newCalEvents = new ArrayList<>();
        ArrayList<CalendarEvent> calendarEvents = new ArrayList<>();
        try {
            DatabaseUtils.dumpCursor(cursorInstances);

            if (cursorInstances !=null && cursorInstances.moveToFirst()) {
                // A batch local to this conversion; deleteEvent below adds its delete to it and
                // executes it.
                BatchOperation batchOperation = new BatchOperation(context.getContentResolver(),CalendarContract.AUTHORITY);
                do {
                    // Each instance keeps its own BEGIN and END; every other field is copied from
                    // the source event.
                    long startDate = cursorInstances.getLong(InstancesQuery.BEGIN);
                    long endDate = cursorInstances.getLong(InstancesQuery.END);
                    //Create non recurring events and delete old one
                    CalendarEvent startEvent = new CalendarEvent(
                            event.getTitle(),
                            event.getCategory(),
                            event.getPriority(),
                            event.getEventStatus(),
                            event.isShowAttendee(),
                            event.getLocation(),
                            event.getNote(),
                            startDate,
                            endDate,
                            event.getReminderMinute(),
                            event.getEventTimeZoneId(),
                            event.getDeviceEventTimeZoneId(),
                            event.getRecurrenceType(),
                            event.getRecurrenceStart(),
                            event.getRecurrenceEnd(),
                            event.getRecurrenceNumber(),
                            event.getRecurrenceMonth(),
                            event.getRecurrenceDay(),
                            event.isOwner(),
                            event.isDeleted(),
                            event.isDirty(),
                            event.getCalendarType(),
                            -1,
                            -1,
                            -1,
                            -1,
                            event.getEventCalendarId(),
                            event.getIsAllDay(),
                            event.getAttendees());
                    // Copies pass -1 for server ID, sub key, client ID and revision, so none of
                    // them is tied to the original row or its server identity.
                    newCalEvents.add(startEvent);
                } while (cursorInstances.moveToNext());
                //ExecuteUpdates
                batchOperation.execute();
                //Now we delete prime event
                deleteEvent(context, event.getClientId(), appAccount.type, appAccount.name, batchOperation);
                //Now we add newly created event
                for (CalendarEvent eventNew:newCalEvents) {
                    // Each copy is inserted with addCalendarEvent and the returned row ID becomes
                    // its client ID, so clearSyncFlags later treats it as a local row.
                    eventNew.setClientId(addCalendarEvent(context, appAccount.name,eventNew, calId,true,batchOperation));
                    eventNew.setSyncEventType(BaseSyncEntity.SyncEventType.Add);
                    calendarEvents.add(eventNew);
                }
            }
        } finally {
            if (cursorInstances != null) {
                cursorInstances.close();
            }
        }
        // Only the inserted copies are returned, in cursor order.
        return calendarEvents;
    }




    /**
     * Clears the 'dirty' flag in a local event.
     * @param context Context
     * @param eventId Alarm Event ID
     * @param accountType Account type
     * @param accountName Account Name or E-mail
     * @param batchOperation allows us to batch together many operations into a single call
     */
    private static void clearDirtyFlag(final Context context,
                                       final long eventId,
                                       final String accountType,
                                       final String accountName,
                                       final BatchOperation batchOperation) {
        // Hands CalendarOperations the event ID, a sync-adapter flag of true and the caller's
        // batch, and asks it to set the dirty flag to false on the event's URI; the batch is
        // executed by the caller, not here.
        new CalendarOperations(
                context,
                eventId,
                true,
                batchOperation)
                .updateDirtyFlag(
                        false, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                        accountType,
                        accountName);
    }



    /**
     * Deletes a specified event. Used for event deletions on the server.
     * @param context Context
     * @param eventId the DB event ID to be deleted
     * @param accountType Account type
     * @param accountName Account Name or E-mail
     * @param batchOperation allows us to batch together many operations into
     */
    private static void deleteEvent(final Context context,
                                    final long eventId,
                                    final String accountType,
                                    final String accountName,
                                    final BatchOperation batchOperation) {

        // Builds a delete for the event URI through CalendarOperations.newDeleteCpo and executes
        // the batch immediately, so any operation queued earlier in the same batch runs with it.
        batchOperation.add(CalendarOperations.newDeleteCpo(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                accountType, accountName, true, true).build());
        batchOperation.execute();
    }

    /**
     * Find Local Event ID
     * @param context Context
     * @param resolver Content Resolver to access Content Provider
     * @param sourceId Server SourceID (Server) represents event identity on the server
     * @param appSourceId Server AppSourceID (Server) represents Subsequent identification of the event
     * @param calId Calendar ID Defines the local event calendar - different calendars different ID
     * @return 0 if not found, or the DB serverId of the existing CalendarEvent
     */
    private static long lookupCalendarEvents(Context context, final ContentResolver resolver, final long sourceId,final long appSourceId, final long calId) {

        // All three values are bound as strings; the result is the local _ID of the first matching
        // row.
        String selection = EventIdQuery.SELECTION;

        String sourceIdValue =  Long.toString(sourceId);
        String appSourceIdValue = Long.toString(appSourceId);
        String calendarIdValue = Long.toString(calId);
        // 0 is the not-found value that updateEvents tests with eventId > 0.
        long dbId = 0;
        Cursor cursor = resolver.query(
                EventIdQuery.CONTENT_URI,
                EventIdQuery.PROJECTION,
                selection,
                new String[]{sourceIdValue, appSourceIdValue,calendarIdValue},
                null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                dbId = cursor.getLong(EventIdQuery.COLUMN_ID);
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        return dbId;
    }

    /**
     * Find Local Event ID
     * @param context Context
     * @param resolver Content Resolver to access Content Provider
     * @param sourceId Server SourceID (Server) represents event identity on the server
     * @param appSourceId Server AppSourceID (Server) represents Subsequent identification of the event
     * @param accountName Account Name representing Owner of the event
     * @return 0 if not found, or the DB serverId of the existing CalendarEvent
     */
    private static long lookupCalendarEventsWithoutCalID(Context context, final ContentResolver resolver, final long sourceId,final long appSourceId, final String accountName) {

        // Same lookup as lookupCalendarEvents with the account name in place of the calendar ID;
        // when rows in several calendars share server ID and sub key, the first row returned wins.
        String selection = EventIdQuery.SELECTION_WITHOUT_CALENDAR_ID;

        String sourceIdValue =  Long.toString(sourceId);
        String appSourceIdValue = Long.toString(appSourceId);
        long dbId = 0;
        Cursor cursor = resolver.query(
                EventIdQuery.CONTENT_URI,
                EventIdQuery.PROJECTION,
                selection,
                new String[]{sourceIdValue, appSourceIdValue,accountName},
                null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                dbId = cursor.getLong(EventIdQuery.COLUMN_ID);
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        return dbId;
    }


    /**
     * Generate Calendar ID for external application to support seamless repeat and calendar identification
     *
     * @param eventId - Calendar item Main Event ID (containing all the information)
     * @param subEventId - Calendar subEventId representing instance of a main Event
     * @return - Resulting calendar ID, should represent one unified identifier
     */
    private static int generateCalIdForServer(int eventId, int subEventId) {
        // Inverse of generateCalId: a stored calendar 1040 with offset 1000 gives 40.
        return eventId - subEventId;
    }

    /**
     * Change Server Status into device status
     * @param status server attendee status
     * @return device attendee status
     */
    public static int getAttendeeDeviceStatus(int status) {

        // Maps server status to the provider's ATTENDEE_STATUS values: 1 and 3 to accepted (1), 2
        // to invited (3), 4 to declined (2), 6 to tentative (4); any other value, 5 included,
        // becomes none (0).
        switch (status) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 2;
            case 6:
                return 4;
        }
        return 0;
    }

    /**
     * Switch device status into server status
     * @param status device attendee status
     * @return server attendee status
     */
    public static int getStatusAttendee(int status){

        // Maps device status back: accepted 1 to 3, declined 2 to 4, invited 3 to 2, tentative 4
        // to 6, and none or anything else to 5. Server statuses 2, 3, 4 and 6 survive the round
        // trip, while a server 1, stored as accepted, reads back as 3.
        switch (status){
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 6;
        }
        return 5;
    }

}
