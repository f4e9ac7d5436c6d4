/*
 * Queues Android calendar-provider writes for the app's sync account. Each instance builds
 * ContentProviderOperations for the Events, Reminders and Attendees tables and appends them to a
 * shared BatchOperation, which the caller applies later, so nothing here touches the provider
 * directly. The long constructor, or createNewCalendarEvent, queues an event insert.
 * updateExistingEvent queues an event update, then delete-then-reinsert steps for the event's
 * reminder and attendees. The static builders send every URI through the account query parameters
 * and, when isSyncOperation is set, through the sync-adapter flag.
 */
package com.norlatra.Model.AppDataEngine.Synchrinization;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.norlatra.Model.CalendarEvent;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.TimeZoneConverter;
import com.norlatra.Wrappers.ContentProviderWrapper.DeviceCalendarWrapper;
import com.norlatra.retrofitHelper.netModel.calendarModel.Attendee;
import com.norlatra.utils.Log;

import java.util.TimeZone;

/**
 * An instance carries the sync flag and the target batch chosen at construction into the
 * operations it queues; mValues is a scratch buffer that each queuing method overwrites, so its
 * contents only matter until the next call.
 */
public class CalendarOperations {
    /**
     * Scratch values for the operation being built. updateExistingEvent, addReminder, addAttendee
     * and updateDirtyFlag clear it before filling it, while the long constructor writes into the
     * empty map of a new instance.
     */
    public final ContentValues mValues = new ContentValues();
    private final Context mContext;
    /**
     * Shared batch that receives every built operation; the order of add calls is the order in
     * which the operations run when the batch is applied.
     */
    private final BatchOperation mBatchOperation;
    /**
     * Set true only by the long constructor after it builds the event insert; addReminder,
     * addAttendee and the event-id constructor set it false.
     */
    private boolean mIsNewEvent;
    private boolean mIsNewCalendar;
    /**
     * Index the event insert takes in the batch: the batch size read just before that insert is
     * added.
     */
    private int mBackReference;
    private long mEventId;
    private boolean mIsYieldAllowed = true;
    /**
     * Passed to every builder call except in updateDirtyFlag, which always acts as a sync adapter.
     */
    private boolean mIsSyncOperation;

    /**
     * Forwards its arguments to the long constructor, so the returned instance has already
     * appended one event insert to batchOperations.
     */
    public static CalendarOperations createNewCalendarEvent(final Context context,
                                                            final long calendarId,
                                                            final String accountName,
                                                            boolean isSyncOperation,
                                                            BatchOperation batchOperations,
                                                            String eventTitle,
                                                            CalendarEvent.EventCategory eventCategory,
                                                            CalendarEvent.EventPriority eventPriority,
                                                            CalendarEvent.EventStatus eventStatus,
                                                            boolean isShowAttendee,
                                                            String eventLocation,
                                                            String eventNotes,
                                                            long dateStart,
                                                            long dateEnd,
                                                            long reminderMinute,
                                                            int eventTimeZoneId,
                                                            String eventTimeZone,
                                                            CalendarEvent.RecurrenceType recurrenceType,
                                                            long recurrenceDateStart,
                                                            long recurrenceDateEnd,
                                                            int recurrenceCount,
                                                            int recurrenceInterval,
                                                            String recurrenceDaysOfWeek,
                                                            boolean recurrenceAfter,
                                                            boolean recurrenceOn,
                                                            boolean isReadOnly,
                                                            CalendarEvent.CalendarType calendarType,
                                                            long eventServerId, long eventDeviceGid,
                                                            long eventClientId,
                                                            long eventRevision,
                                                            boolean eventAllDay) {
        return new CalendarOperations(context, calendarId, accountName, isSyncOperation,
                batchOperations, eventTitle, eventCategory,
                eventPriority, eventStatus, isShowAttendee, eventLocation, eventNotes, dateStart, dateEnd, reminderMinute, eventTimeZoneId, eventTimeZone,
                recurrenceType, recurrenceDateStart, recurrenceDateEnd, recurrenceCount, recurrenceInterval,
                recurrenceDaysOfWeek, recurrenceAfter, recurrenceOn, isReadOnly, calendarType, eventServerId, eventDeviceGid, eventRevision, eventAllDay);
    }

    /**
     * Base constructor used by the other two; it queues nothing and leaves mValues empty.
     */
    public CalendarOperations(Context context, boolean isSyncOperation, BatchOperation batchOperations) {
        this.mIsSyncOperation = isSyncOperation;
        mContext = context;
        mBatchOperation = batchOperations;
    }

    /**
     * Rewrites an event already on the device from the server's copy, using
     * calendarEvent.getClientId() as the Events row id. It appends, in order: the event update, a
     * delete of all the event's reminders, a reminder insert when reminderMinute is positive, a
     * delete of all its attendees, and one insert per attendee. For two attendees and a 15-minute
     * reminder that is 1 + 1 + 1 + 1 + 2 = 6 operations. Because the deletes come before the
     * inserts in the batch, the fresh rows are not removed.
     */
    public void updateExistingEvent(final Context context,
                                    final long calendarId,
                                    final CalendarEvent calendarEvent,
                                    final String accountName) {

        Log.d("updateEvents", "updateExistingEvent ");
        // Without this clear, columns left over from an earlier operation of this instance would
        // be written into the event row.
        mValues.clear();

        mValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);

        // _SYNC_ID gets the server id, and SYNC_DATA1 to SYNC_DATA7 below hold the app's own
        // fields. These are the provider's sync columns, written in the same layout the long
        // constructor uses.
        mValues.put(CalendarContract.Events._SYNC_ID, calendarEvent.getServerId());

        // Stored as 1 or 0 because the provider column is an integer flag.
        mValues.put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, calendarEvent.isShowAttendee() ? 1 : 0);

        //set device gid
        mValues.put(CalendarContract.Events.SYNC_DATA1, calendarEvent.getEventSubKeyId());

        //set revision
        mValues.put(CalendarContract.Events.SYNC_DATA2, calendarEvent.getRevision());

        //set calendar type
        mValues.put(CalendarContract.Events.SYNC_DATA3, calendarEvent.getCalendarType().toString());

        //category
        mValues.put(CalendarContract.Events.SYNC_DATA4, calendarEvent.getCategory().toString());

        //priority
        mValues.put(CalendarContract.Events.SYNC_DATA5, calendarEvent.getPriority().toString());

        //status
        mValues.put(CalendarContract.Events.SYNC_DATA6, calendarEvent.getEventStatus().toString());

        //TimeZone ID
        mValues.put(CalendarContract.Events.SYNC_DATA7, calendarEvent.getEventTimeZoneId());

        // HAS_ALARM follows the reminder: any value above zero sets it, while zero or a negative
        // value clears it, which matches the reminder insert further down.
        if (calendarEvent.getReminderMinute() > 0) {
            mValues.put(CalendarContract.Events.HAS_ALARM, true);
        } else {
            mValues.put(CalendarContract.Events.HAS_ALARM, false);
        }

        mValues.put(CalendarContract.Events.TITLE, calendarEvent.getTitle());

        mValues.put(CalendarContract.Events.EVENT_LOCATION, calendarEvent.getLocation());

        mValues.put(CalendarContract.Events.DESCRIPTION, calendarEvent.getNote());

        // ALL_DAY is written as 1 or 0, and the branch below chooses the time columns to match it.
        mValues.put(CalendarContract.Events.ALL_DAY, calendarEvent.getIsAllDay() ? 1 : 0);

        if (calendarEvent.getIsAllDay()) {
            mValues.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
            mValues.put(CalendarContract.Events.EVENT_END_TIMEZONE, "UTC");

            // The server gives an all-day event's days as midnights in the event's own zone (GMT,
            // code 21, for the ones this app uploads). Adding that zone's offset at dateStart gives
            // the UTC midnight that EVENT_TIMEZONE "UTC" above needs, and adding 86,400,000 ms
            // (one day) to the end gives the midnight after the last day. For example, a one-day
            // event with dateEnd equal to dateStart ends one day after DTSTART.
            final long eventTimeZoneOffset = TimeZoneConverter.convertServerTimezone(TimeZoneConverter.ServerTimeZoneID.getByType(calendarEvent.getEventTimeZoneId())).getOffset(calendarEvent.getDateStart());
            mValues.put(CalendarContract.Events.DTSTART, calendarEvent.getDateStart() + eventTimeZoneOffset);
            mValues.put(CalendarContract.Events.DTEND, calendarEvent.getDateEnd() + eventTimeZoneOffset + DateUtils.DAY_IN_MILLIS);

        } else {
            // For timed events, a date of zero or less is left out of the values, so the update
            // keeps the row's existing DTSTART or DTEND instead of writing 0.
            if (calendarEvent.getDateStart() > 0) {
                mValues.put(CalendarContract.Events.DTSTART, calendarEvent.getDateStart());
            }

            if (calendarEvent.getDateEnd() > 0) {
                mValues.put(CalendarContract.Events.DTEND, calendarEvent.getDateEnd());
            }

            // Unlike the insert path, the zone name here always comes from the numeric server zone
            // id, and EVENT_END_TIMEZONE is not written for timed events.
            TimeZone timeZone = TimeZoneConverter.convertServerTimezone(TimeZoneConverter.ServerTimeZoneID.getByType(calendarEvent.getEventTimeZoneId()));
            mValues.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        }

        // IS_ORGANIZER mirrors isOwner, whereas events inserted by the long constructor always get
        // 0.
        mValues.put(CalendarContract.Events.IS_ORGANIZER, calendarEvent.isOwner() ? 1 : 0);

        // Targets the single Events row whose id is the client id, with yielding allowed for this
        // operation.
        final ContentProviderOperation.Builder builderEvent =
                CalendarOperations.newUpdateCpo(ContentUris.withAppendedId(
                        CalendarContract.Events.CONTENT_URI, calendarEvent.getClientId()),
                        context.getString(R.string.account_type),
                        accountName,
                        mIsSyncOperation,
                        true)
                        .withValues(mValues);
        mBatchOperation.add(builderEvent.build());

        // Removes every reminder of the event before a new one may be added, so a removed or
        // changed reminder leaves no old row behind.
        deleteReminder(context, calendarEvent.getClientId(), accountName);

        if (calendarEvent.getReminderMinute() > 0) {
            addReminder(context, calendarEvent.getClientId(), calendarEvent.getReminderMinute(), accountName);
        }

        // Attendees use the same delete-then-insert approach; an empty attendee list leaves the
        // event with no attendee rows.
        deleteAttendees(context, calendarEvent.getClientId(), accountName);

        for (int i = 0; i < calendarEvent.getAttendees().size(); i++) {
            addAttendee(context, calendarEvent.getClientId(), accountName, calendarEvent.getAttendees().get(i));
        }
    }


    /**
     * Queues the insert of a new event built from separate field values. The base constructor call
     * comes first because it sets the batch and the sync flag that the insert below relies on.
     */
    public CalendarOperations(final Context context,
                              final long calendarId,
                              final String accountName,
                              boolean isSyncOperation,
                              BatchOperation batchOperations,
                              String eventTitle,
                              CalendarEvent.EventCategory eventCategory,
                              CalendarEvent.EventPriority eventPriority,
                              CalendarEvent.EventStatus eventStatus,
                              boolean isShowAttendee,
                              String eventLocation,
                              String eventNotes,
                              long dateStart,
                              long dateEnd,
                              long reminderMinute,
                              int eventTimeZoneId,
                              String eventTimeZone,
                              CalendarEvent.RecurrenceType recurrenceType,
                              long recurrenceDateStart,
                              long recurrenceDateEnd,
                              int recurrenceCount,
                              int recurrenceInterval,
                              String recurrenceDaysOfWeek,
                              boolean recurrenceAfter,
                              boolean recurrenceOn,
                              boolean isReadOnly,
                              CalendarEvent.CalendarType calendarType,
                              long eventServerId,
                              long eventDeviceGid,
                              long eventRevision,
                              boolean eventAllDay) {
        this(context, isSyncOperation, batchOperations);
        // Read before the insert is added: with 3 operations already queued, the insert lands at
        // index 3.
        mBackReference = mBatchOperation.size();
        mIsNewEvent = true;

        mValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);

        // The server id is stored as a long, and SYNC_DATA1 to SYNC_DATA7 follow the same layout
        // that updateExistingEvent writes.
        mValues.put(CalendarContract.Events._SYNC_ID, eventServerId);

        mValues.put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, isShowAttendee ? 1 : 0);

        //set device gid
        mValues.put(CalendarContract.Events.SYNC_DATA1, eventDeviceGid);

        //set revision
        mValues.put(CalendarContract.Events.SYNC_DATA2, eventRevision);

        //set calendar type
        mValues.put(CalendarContract.Events.SYNC_DATA3, calendarType.toString());

        //category
        mValues.put(CalendarContract.Events.SYNC_DATA4, eventCategory.toString());

        //priority
        mValues.put(CalendarContract.Events.SYNC_DATA5, eventPriority.toString());

        //status
        mValues.put(CalendarContract.Events.SYNC_DATA6, eventStatus.toString());

        //TimeZone ID
        mValues.put(CalendarContract.Events.SYNC_DATA7, eventTimeZoneId);

        mValues.put(CalendarContract.Events.TITLE, eventTitle);

        mValues.put(CalendarContract.Events.EVENT_LOCATION, eventLocation);

        mValues.put(CalendarContract.Events.DESCRIPTION, eventNotes);

        mValues.put(CalendarContract.Events.ALL_DAY, eventAllDay ? 1 : 0);

        // A reminderMinute of zero or less stores HAS_ALARM false. This constructor queues no
        // reminder row itself.
        if (reminderMinute > 0) {
            mValues.put(CalendarContract.Events.HAS_ALARM, true);
        } else {
            mValues.put(CalendarContract.Events.HAS_ALARM, false);
        }

        if (eventAllDay) {
            mValues.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
            mValues.put(CalendarContract.Events.EVENT_END_TIMEZONE, "UTC");

            // Same all-day arithmetic as in updateExistingEvent: the offset of the event's zone at
            // dateStart is added to both bounds, and DTEND moves forward by one day.
            final long eventTimeZoneOffset = TimeZoneConverter.convertServerTimezone(TimeZoneConverter.ServerTimeZoneID.getByType(eventTimeZoneId)).getOffset(dateStart);
            mValues.put(CalendarContract.Events.DTSTART, dateStart + eventTimeZoneOffset);
            mValues.put(CalendarContract.Events.DTEND, dateEnd + eventTimeZoneOffset + DateUtils.DAY_IN_MILLIS);

        } else {
            // A date of zero or less is omitted, so the inserted row simply lacks that column.
            if (dateStart > 0) {
                mValues.put(CalendarContract.Events.DTSTART, dateStart);
            }

            if (dateEnd > 0) {
                mValues.put(CalendarContract.Events.DTEND, dateEnd);
            }

            // A non-empty zone name from the caller is used as given; a null or empty name falls
            // back to the name derived from eventTimeZoneId, which is the only source
            // updateExistingEvent uses.
            if (!TextUtils.isEmpty(eventTimeZone)) {
                mValues.put(CalendarContract.Events.EVENT_TIMEZONE, eventTimeZone);
            } else {
                TimeZone timeZone = TimeZoneConverter.convertServerTimezone(TimeZoneConverter.ServerTimeZoneID.getByType(eventTimeZoneId));
                mValues.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            }
        }

        // New events are always written as not organized by the device user.
        mValues.put(CalendarContract.Events.IS_ORGANIZER, 0);

        // Inserts at Events.CONTENT_URI without an id, so the provider assigns the row id when the
        // batch is applied.
        final ContentProviderOperation.Builder builder = CalendarOperations.newInsertCpo(CalendarContract.Events.CONTENT_URI,
                context.getString(R.string.account_type), accountName, mIsSyncOperation, true).withValues(mValues);

        mBatchOperation.add(builder.build());
    }


    /**
     * Queues one reminder row for eventId, which must be an existing Events row id;
     * updateExistingEvent passes the client id. The minute count is stored as given, and the
     * caller decides whether it is positive.
     */
    public void addReminder(final Context context,
                            final long eventId,
                            final long minutes,
                            final String accountName) {
        // After this call, the instance's last queued operation is no longer the event insert.
        mIsNewEvent = false;
        mValues.clear();

        mValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        mValues.put(CalendarContract.Reminders.MINUTES, minutes);
        // Uses the provider's default alert method rather than a specific method such as email.
        mValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_DEFAULT);

        final ContentProviderOperation.Builder builder =
                CalendarOperations.newInsertCpo(CalendarContract.Reminders.CONTENT_URI,
                        context.getString(R.string.account_type), accountName, mIsSyncOperation, true)
                        .withValues(mValues);
        mBatchOperation.add(builder.build());
    }

    /**
     * Queues a delete of every reminder whose EVENT_ID equals eventClientId. If there are no such
     * rows, the operation deletes nothing.
     */
    public void deleteReminder(final Context context, long eventClientId, String accountName) {
        final ContentProviderOperation.Builder builder = CalendarOperations.newDeleteCpo(CalendarContract.Reminders.CONTENT_URI,
                context.getString(R.string.account_type), accountName, mIsSyncOperation, true);

        // The id is passed as a selection argument string, so "12" matches reminders of event 12.
        builder.withSelection(CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{Long.toString(eventClientId)});

        mBatchOperation.add(builder.build());
    }

    /**
     * Queues one attendee row for eventId, mapping the server attendee's fields onto provider
     * columns.
     */
    public void addAttendee(final Context context,
                            final long eventId,
                            final String accountName,
                            final Attendee attendee) {
        mIsNewEvent = false;
        mValues.clear();

        // When getName() is null, the stored name is the first name, a space, then the last name.
        mValues.put(CalendarContract.Attendees.ATTENDEE_NAME,
                attendee.getName() == null ?
                        attendee.getFirstName() + " " + attendee.getLastName() : attendee.getName());
        mValues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.getEmail());
        // status 1 marks the organizer
        mValues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                attendee.getStatus() == 1 ?
                        CalendarContract.Attendees.RELATIONSHIP_ORGANIZER
                        :
                        CalendarContract.Attendees.RELATIONSHIP_ATTENDEE);


        // Status 1 gets type required; every other status gets type none.
        mValues.put(CalendarContract.Attendees.ATTENDEE_TYPE,
                attendee.getStatus() == 1 ?
                        CalendarContract.Attendees.TYPE_REQUIRED
                        :
                        CalendarContract.Attendees.TYPE_NONE);

        // Status 1 is stored as accepted; other statuses go through
        // DeviceCalendarWrapper.getAttendeeDeviceStatus to get the provider value.
        mValues.put(CalendarContract.Attendees.ATTENDEE_STATUS,
                attendee.getStatus() == 1 ?
                        CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED
                        :
                        DeviceCalendarWrapper.getAttendeeDeviceStatus(attendee.getStatus()));

        // The server attendee id becomes the identity, with the account type as its namespace.
        mValues.put(CalendarContract.Attendees.ATTENDEE_IDENTITY, attendee.getId());
        mValues.put(CalendarContract.Attendees.ATTENDEE_ID_NAMESPACE, context.getString(R.string.account_type));


        // Links the attendee to its Events row; updateExistingEvent passes the same client id it
        // used for the event update.
        mValues.put(CalendarContract.Attendees.EVENT_ID, eventId);

        final ContentProviderOperation.Builder builder =
                CalendarOperations.newInsertCpo(CalendarContract.Attendees.CONTENT_URI,
                        context.getString(R.string.account_type), accountName, mIsSyncOperation, true)
                        .withValues(mValues);
        mBatchOperation.add(builder.build());
    }

    /**
     * Queues a delete of every attendee row of eventClientId, including an organizer row; it
     * mirrors deleteReminder.
     */
    public void deleteAttendees(final Context context, long eventClientId, String accountName) {
        final ContentProviderOperation.Builder builder = CalendarOperations.newDeleteCpo(CalendarContract.Attendees.CONTENT_URI,
                context.getString(R.string.account_type), accountName, mIsSyncOperation, true);

        builder.withSelection(CalendarContract.Attendees.EVENT_ID + " = ?", new String[]{Long.toString(eventClientId)});

        mBatchOperation.add(builder.build());
    }


    /**
     * Wraps an event already stored under eventId; nothing is queued until a method is called.
     */
    public CalendarOperations(final Context context,
                              final long eventId,
                              boolean isSyncOperation,
                              BatchOperation batchOperations) {
        this(context, isSyncOperation, batchOperations);
        mIsNewEvent = false;
        mEventId = eventId;
    }

    /**
     * Builds an insert whose URI carries ACCOUNT_TYPE and ACCOUNT_NAME query parameters and then,
     * when isSyncOperation is true, CALLER_IS_SYNCADAPTER. isYieldAllowed marks the operation as a
     * point where the provider may yield the database to other work during the batch.
     */
    public static ContentProviderOperation.Builder newInsertCpo(Uri uri, String accountType, String accountName, boolean isSyncOperation, boolean isYieldAllowed) {
        return ContentProviderOperation.newInsert(
                addCallerIsSyncAdapterParameter(uri.buildUpon().appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName).build(), isSyncOperation)).withYieldAllowed(isYieldAllowed);
    }

    /**
     * Same URI handling as newInsertCpo, for an update; callers pick the rows through an id in the
     * URI or through a selection.
     */
    public static ContentProviderOperation.Builder newUpdateCpo(Uri uri, String accountType, String accountName, boolean isSyncOperation, boolean isYieldAllowed) {
        return ContentProviderOperation.newUpdate(
                addCallerIsSyncAdapterParameter(uri.buildUpon().appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName).build(), isSyncOperation)).withYieldAllowed(isYieldAllowed);
    }

    /**
     * Same URI handling for a delete; deleteReminder and deleteAttendees add the row selection
     * afterwards.
     */
    public static ContentProviderOperation.Builder newDeleteCpo(Uri uri, String accountType, String accountName, boolean isSyncOperation, boolean isYieldAllowed) {
        return ContentProviderOperation.newDelete(
                addCallerIsSyncAdapterParameter(uri.buildUpon().appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName).build(), isSyncOperation)).withYieldAllowed(isYieldAllowed);
    }

    /**
     * Appends CALLER_IS_SYNCADAPTER=true after the account parameters only when isSyncOperation is
     * set; otherwise the URI is returned unchanged.
     */
    public static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
        if (isSyncOperation) {
            return uri.buildUpon().appendQueryParameter(
                    CalendarContract.CALLER_IS_SYNCADAPTER, "true").build();
        }
        return uri;
    }

    /**
     * Queues an update that sets DIRTY to 1 when isDirty is true and to 0 otherwise on the row
     * that entityUri names.
     */
    public void updateDirtyFlag(boolean isDirty, Uri entityUri, String accountType, String accountName) {
        mValues.clear();
        mValues.put(CalendarContract.Calendars.DIRTY, isDirty ? 1 : 0);

        // Always passes isSyncOperation true and yield false, whatever the instance's own sync
        // flag is.
        final ContentProviderOperation.Builder builder = CalendarOperations.newUpdateCpo(entityUri, accountType, accountName,
                true, false).withValues(mValues);
        mBatchOperation.add(builder.build());

    }

}
