package com.norlatra.Model;

import android.text.TextUtils;

import com.norlatra.ToolsAndConstants.StringHelper;
import com.norlatra.ToolsAndConstants.TimeZoneConverter;
import com.norlatra.retrofitHelper.netModel.calendarModel.Attendee;
import com.norlatra.retrofitHelper.netModel.calendarModel.ReqCnt;
import com.norlatra.retrofitHelper.netModel.calendarModel.ReqItem;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResCnt;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResItem;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync model of one calendar event. It converts between the local form, the JSON wire form and the
 * network request and response items. Times are held in milliseconds here and sent as seconds.
 */
public final class CalendarEvent extends BaseSyncEntity {
    private static final String TAG = "CalendarEvent";
    private long eventCalendarId = 0;
    private CalendarType calendarType;
    /**
     * Stays -1 until the server assigns a sub key. Only positive values are written to the "id_2"
     * key or to setId2.
     */
    private long eventSubKeyId = -1;
    private String title;
    private EventCategory category;
    private EventPriority priority;
    private EventStatus eventStatus;
    private boolean showAttendee;
    private String location;
    private String note;
    /**
     * Milliseconds. toJSONObject and toItem divide by 1000, and both valueOf methods multiply the
     * server seconds by 1000. -1 means unset, and any value of 0 or less is left out when
     * serialising.
     */
    private long dateStart;
    private long dateEnd;
    /**
     * -1 means no reminder. 0 is a real value and is still sent, because the serialisers test ">
     * -1" rather than "> 0".
     */
    private long reminderMinute;
    /**
     * Server time zone code. While deviceEventTimeZoneId is null, this number is sent unchanged as
     * "id_tz".
     */
    private int eventTimeZoneId; // GMT
    /**
     * A java.util.TimeZone id. When it is non-null, it decides the "id_tz" value in both
     * serialisers.
     */
    private String deviceEventTimeZoneId; // Device Default TimeZone
    private RecurrenceType recurrenceType;
    /**
     * Unlike dateStart, the recurrence bounds are passed through without any seconds/milliseconds
     * scaling, both when written and when read.
     */
    private long recurrenceStart;
    private long recurrenceEnd;
    private int recurrenceNumber;
    private int recurrenceMonth;
    /**
     * Set only through setRecurrenceRule. None of the serialisers or parsers here write or read
     * it.
     */
    private String recurrenceRule;
    private String recurrenceDay;
    private boolean isOwner;
    private boolean isAllDay;
    private List<Attendee> attendees;

    /**
     * Builds a deletion tombstone. The two leading true values go to the same (isDeleted, isDirty)
     * slots the full constructor fills. Every content field gets its "unset" sentinel, so only the
     * ids survive serialisation.
     */
    public CalendarEvent(long serverId, long clientId, long eventSubKeyId, long revision) {
        super(true, true, serverId, clientId, revision);

        this.calendarType = CalendarType.Unknown;
        this.title = "";
        this.category = EventCategory.None;
        this.priority = EventPriority.None;
        this.eventStatus = EventStatus.None;
        this.showAttendee = false;
        this.location = "";
        this.note = "";
        this.dateStart = -1;
        this.dateEnd = -1;
        this.reminderMinute = -1;
        this.eventTimeZoneId = -1;
        this.deviceEventTimeZoneId = null;
        this.recurrenceType = RecurrenceType.NoRecurrence;
        this.recurrenceStart = -1;
        this.recurrenceEnd = -1;
        this.recurrenceNumber = -1;
        this.recurrenceMonth = -1;
        this.recurrenceRule = null;
        this.recurrenceDay = "";
        this.isOwner = true;
        this.eventSubKeyId = eventSubKeyId;
        this.attendees = new ArrayList<>();
        this.eventCalendarId = 0;
        this.isAllDay = false;
    }


    /**
     * Stores every argument as given, with no defaults or null checks. Callers must pass the same
     * sentinels (-1 and empty strings) that the other constructor uses.
     */
    public CalendarEvent(String title,
                          EventCategory category,
                          EventPriority priority,
                          EventStatus eventStatus,
                          boolean showAttendee,
                          String location,
                          String note,
                          long dateStart,
                          long dateEnd,
                          long reminderMinute,
                          int eventTimeZoneId,
                          String deviceEventTimeZoneId,
                          RecurrenceType recurrenceType,
                          long recurrenceStart,
                          long recurrenceEnd,
                          int recurrenceNumber,
                          int recurrenceMonth,
                          String recurrenceDay,
                          boolean isOwner,
                          boolean isDeleted,
                          boolean isDirty,
                          CalendarType calendarType,
                          long serverId,
                          long eventSubKeyId,
                          long clientId,
                          long revision,
                          long mEventCalendarId,
                          boolean isAllDay,
                          List<Attendee> attendees) {

        super(isDeleted, isDirty, serverId, clientId, revision);

        this.calendarType = calendarType;
        this.title = title;
        this.category = category;
        this.priority = priority;
        this.eventStatus = eventStatus;
        this.showAttendee = showAttendee;
        this.location = location;
        this.note = note;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.reminderMinute = reminderMinute;
        this.eventTimeZoneId = eventTimeZoneId;
        this.deviceEventTimeZoneId = deviceEventTimeZoneId;
        this.recurrenceType = recurrenceType;
        this.recurrenceStart = recurrenceStart;
        this.recurrenceEnd = recurrenceEnd;
        this.recurrenceNumber = recurrenceNumber;
        this.recurrenceMonth = recurrenceMonth;
        this.recurrenceDay = recurrenceDay;
        this.isOwner = isOwner;
        this.eventSubKeyId = eventSubKeyId;
        this.eventCalendarId = mEventCalendarId;
        this.isAllDay = isAllDay;
        // The list is kept by reference, so later changes made by the caller show up in this
        // event.
        this.attendees = attendees;
    }

    /**
     * Gets attendees.
     *
     * @return the attendees
     */
    public List<Attendee> getAttendees() {
        return attendees;
    }

    /**
     * Sets attendees.
     *
     * @param attendees the attendees
     */
    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
    }

    /**
     * Gets event sub key id.
     *
     * @return the event sub key id
     */
    public long getEventSubKeyId() {
        return eventSubKeyId;
    }

    /**
     * Sets event sub key id.
     *
     * @param eventSubKeyId the event sub key id
     */
    public void setEventSubKeyId(long eventSubKeyId) {
        this.eventSubKeyId = eventSubKeyId;
    }

    /**
     * Gets calendar type.
     *
     * @return the calendar type
     */
    public CalendarType getCalendarType() {
        return calendarType;
    }

    /**
     * Sets calendar type.
     *
     * @param calendarType the calendar type
     */
    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets category.
     *
     * @return the category
     */
    public EventCategory getCategory() {
        return category;
    }

    /**
     * Sets category.
     *
     * @param category the category
     */
    public void setCategory(EventCategory category) {
        this.category = category;
    }

    /**
     * Gets priority.
     *
     * @return the priority
     */
    public EventPriority getPriority() {
        return priority;
    }

    /**
     * Sets priority.
     *
     * @param priority the priority
     */
    public void setPriority(EventPriority priority) {
        this.priority = priority;
    }

    /**
     * Gets event status.
     *
     * @return the event status
     */
    public EventStatus getEventStatus() {
        return eventStatus;
    }

    /**
     * Sets event status.
     *
     * @param eventStatus the event status
     */
    public void setEventStatus(EventStatus eventStatus) {
        this.eventStatus = eventStatus;
    }

    /**
     * Is show attendee boolean.
     *
     * @return the boolean
     */
    public boolean isShowAttendee() {
        return showAttendee;
    }

    /**
     * Sets show attendee.
     *
     * @param showAttendee the show attendee
     */
    public void setShowAttendee(boolean showAttendee) {
        this.showAttendee = showAttendee;
    }

    /**
     * Gets location.
     *
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets location.
     *
     * @param location the location
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Gets note.
     *
     * @return the note
     */
    public String getNote() {
        return note;
    }

    /**
     * Sets note.
     *
     * @param note the note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Gets date start.
     *
     * @return the date start
     */
    public long getDateStart() {
        return dateStart;
    }

    /**
     * Sets date start.
     *
     * @param dateStart the date start
     */
    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * Gets date end.
     *
     * @return the date end
     */
    public long getDateEnd() {
        return dateEnd;
    }

    /**
     * Sets date end.
     *
     * @param dateEnd the date end
     */
    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    /**
     * Gets reminder minute.
     *
     * @return the reminder minute
     */
    public long getReminderMinute() {
        return reminderMinute;
    }

    /**
     * Sets reminder minute.
     *
     * @param reminderMinute the reminder minute
     */
    public void setReminderMinute(long reminderMinute) {
        this.reminderMinute = reminderMinute;
    }

    /**
     * Gets event time zone id.
     *
     * @return the event time zone id
     */
    public int getEventTimeZoneId() {
        return eventTimeZoneId;
    }

    /**
     * Sets event time zone id.
     *
     * @param eventTimeZoneId the event time zone id
     */
    public void setEventTimeZoneId(int eventTimeZoneId) {
        this.eventTimeZoneId = eventTimeZoneId;
    }

    /**
     * Gets recurrence type.
     *
     * @return the recurrence type
     */
    public RecurrenceType getRecurrenceType() {
        return recurrenceType;
    }

    /**
     * Sets recurrence type.
     *
     * @param recurrenceType the recurrence type
     */
    public void setRecurrenceType(RecurrenceType recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    /**
     * Gets recurrence start.
     *
     * @return the recurrence start
     */
    public long getRecurrenceStart() {
        return recurrenceStart;
    }

    /**
     * Sets recurrence start.
     *
     * @param recurrenceStart the recurrence start
     */
    public void setRecurrenceStart(long recurrenceStart) {
        this.recurrenceStart = recurrenceStart;
    }

    /**
     * Gets recurrence end.
     *
     * @return the recurrence end
     */
    public long getRecurrenceEnd() {
        return recurrenceEnd;
    }

    /**
     * Sets recurrence end.
     *
     * @param recurrenceEnd the recurrence end
     */
    public void setRecurrenceEnd(long recurrenceEnd) {
        this.recurrenceEnd = recurrenceEnd;
    }

    /**
     * Gets recurrence number.
     *
     * @return the recurrence number
     */
    public int getRecurrenceNumber() {
        return recurrenceNumber;
    }

    /**
     * Sets recurrence number.
     *
     * @param recurrenceNumber the recurrence number
     */
    public void setRecurrenceNumber(int recurrenceNumber) {
        this.recurrenceNumber = recurrenceNumber;
    }

    /**
     * Gets recurrence month.
     *
     * @return the recurrence month
     */
    public int getRecurrenceMonth() {
        return recurrenceMonth;
    }

    /**
     * Sets recurrence month.
     *
     * @param recurrenceMonth the recurrence month
     */
    public void setRecurrenceMonth(int recurrenceMonth) {
        this.recurrenceMonth = recurrenceMonth;
    }

    /**
     * Gets recurrence day.
     *
     * @return the recurrence day
     */
    public String getRecurrenceDay() {
        return recurrenceDay;
    }

    /**
     * Sets recurrence day.
     *
     * @param recurrenceDay the recurrence day
     */
    public void setRecurrenceDay(String recurrenceDay) {
        this.recurrenceDay = recurrenceDay;
    }

    /**
     * Is owner boolean.
     *
     * @return the boolean
     */
    public boolean isOwner() {
        return isOwner;
    }

    /**
     * Sets owner.
     *
     * @param owner the owner
     */
    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    /**
     * Gets recurrence rule.
     *
     * @return the recurrence rule
     */
    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    /**
     * Sets recurrence rule.
     *
     * @param recurrenceRule the recurrence rule
     */
    public void setRecurrenceRule(String recurrenceRule) {
        this.recurrenceRule = recurrenceRule;
    }

    /**
     * Gets device event time zone id.
     *
     * @return the device event time zone id
     */
    public String getDeviceEventTimeZoneId() {
        return deviceEventTimeZoneId;
    }

    /**
     * Sets device event time zone id.
     *
     * @param deviceEventTimeZoneId the device event time zone id
     */
    public void setDeviceEventTimeZoneId(String deviceEventTimeZoneId) {
        this.deviceEventTimeZoneId = deviceEventTimeZoneId;
    }

    /**
     * Gets event calendar id.
     *
     * @return the event calendar id
     */
    public long getEventCalendarId() {
        return eventCalendarId;
    }

    /**
     * Sets event calendar id.
     *
     * @param eventCalendarId the event calendar id
     */
    public void setEventCalendarId(long eventCalendarId) {
        this.eventCalendarId = eventCalendarId;
    }

    /**
     * Get is all day boolean.
     *
     * @return the boolean
     */
    public boolean getIsAllDay() {
        return isAllDay;
    }

    /**
     * Sets all day.
     *
     * @param allDay the all day
     */
    public void setAllDay(boolean allDay) {
        isAllDay = allDay;
    }

    /**
     * Convert the object to Json object
     *
     * @return the {@link JSONObject}
     */
    public JSONObject toJSONObject() {
        // Builds an envelope holding ids and sync flags. The event body goes under "cnt" only when
        // the event is not deleted.
        JSONObject jsonEventObj = new JSONObject();
        JSONObject cntJsonEventObj = new JSONObject();

        try {
            // The enum's toString gives its numeric code, so the wire carries "1".."4" rather than
            // the constant name. The same applies to the other enums below.
            jsonEventObj.put("type", calendarType.toString());
            // An empty or null title is sent as "(No title)" so the server never receives a blank
            // title.
            jsonEventObj.put("ttl", (TextUtils.isEmpty(title) ? "(No title)" : title));
            // Fields still at None are left out entirely instead of being sent as code 0.
            if (category != EventCategory.None) {
                jsonEventObj.put("ctg", category.toString());
            }
            if (priority != EventPriority.None) {
                jsonEventObj.put("pr", priority);
            }
            if (eventStatus != EventStatus.None) {
                jsonEventObj.put("st", eventStatus);
            }
            jsonEventObj.put("sh_att", showAttendee);
            jsonEventObj.put("loc", (TextUtils.isEmpty(location) ? "" : location));
            jsonEventObj.put("note", (TextUtils.isEmpty(note) ? "" : note));
            // Milliseconds to whole seconds, for example 1700000000123 becomes 1700000000. Any
            // part below one second is dropped.
            if (dateStart > 0) {
                jsonEventObj.put("sh_bts", dateStart / 1000);
            }
            if (dateEnd > 0) {
                jsonEventObj.put("sh_ets", dateEnd / 1000);
            }
            if (reminderMinute > -1) {
                jsonEventObj.put("rmd_min", reminderMinute);
            }

            // When a device zone is known, the server zone code is sent only if it matches the
            // device zone's offset at the event start. Otherwise a code is looked up from the
            // device zone's own GMT offset.
            if (deviceEventTimeZoneId != null) {
                Log.d("devcppTimeZone", "deviceEventTimeZoneId -> " + deviceEventTimeZoneId);
                TimeZone deviceTimeZone = TimeZone.getTimeZone(deviceEventTimeZoneId);
                TimeZone serverTimeZone = TimeZone.getTimeZone(TimeZoneConverter.ServerTimeZoneID.getByType(eventTimeZoneId).getGmtId());
                // The offsets are taken at dateStart and not at the current time, so a
                // daylight-saving shift at the event's date is taken into account.
                final int deviceOffset = deviceTimeZone.getOffset(dateStart);
                final int serverOffset = serverTimeZone.getOffset(dateStart);
                // When the offsets are equal, the stored server code is kept, even if the two
                // zones differ in name.
                if (deviceOffset == serverOffset) {
                    jsonEventObj.put("id_tz", this.eventTimeZoneId);
                } else {
                    Date dateStartTemp = new Date(dateStart);
                    // Builds a GMT offset string from the device zone's offset and its daylight
                    // flag at dateStart. getByGMT_ID then turns that string back into a server
                    // zone code.
                    String customGmtStr = StringHelper.createGmtOffsetString(true, true, deviceTimeZone.getOffset(dateStart), deviceTimeZone.inDaylightTime(dateStartTemp));
                    final String timeZoneType = TimeZoneConverter.ServerTimeZoneID.getByGMT_ID(customGmtStr).toString();
                    Log.d("devcppTimeZone", "deviceEventTimeZoneId -> " + customGmtStr);
                    jsonEventObj.put("id_tz", timeZoneType);
                }
                // The raw device zone id is always sent alongside, so the first valueOf can
                // restore it from "device_id_tz".
                jsonEventObj.put("device_id_tz", deviceEventTimeZoneId);
            } else {
                jsonEventObj.put("id_tz", eventTimeZoneId);
            }


            // Recurrence keys are written only for a recurring event. The first valueOf reads them
            // back only under the same condition.
            if (recurrenceType != RecurrenceType.NoRecurrence) {
                jsonEventObj.put("rcr_type", recurrenceType);
                if (recurrenceStart > 0) {
                    jsonEventObj.put("rcr_bts", recurrenceStart);
                }
                if (recurrenceEnd > 0) {
                    jsonEventObj.put("rcr_ets", recurrenceEnd);
                }
                if (recurrenceNumber > 0) {
                    jsonEventObj.put("num", recurrenceNumber);
                }
                if (recurrenceMonth > 0) {
                    jsonEventObj.put("mon", recurrenceMonth);
                }
                // recurrenceDay is always present for a recurring event, as an empty string when
                // unset.
                jsonEventObj.put("day", (TextUtils.isEmpty(recurrenceDay) ? "" : recurrenceDay));
            }
            jsonEventObj.put("owner", isOwner);

            // Ids and the revision are sent only when positive, so the -1 sentinels never reach
            // the server.
            if (getServerId() > 0) {
                cntJsonEventObj.put("id", getServerId());
            }
            if (getClientId() > 0) {
                cntJsonEventObj.put("id_cl", getClientId());
            }
            if (eventSubKeyId > 0) {
                cntJsonEventObj.put("id_2", eventSubKeyId);
            }
            if (getRevision() > 0) {
                cntJsonEventObj.put("rev", getRevision());
            }
            if (getSyncEventType() != SyncEventType.Unknown) {
                cntJsonEventObj.put("type", getSyncEventType().toString());
            }
            // The boolean flags are written only when true. A missing key means false.
            if (isDeleted()) {
                cntJsonEventObj.put("is_deleted", isDeleted());
            }
            if (isDirty()) {
                cntJsonEventObj.put("is_dirty", isDirty());
            }
            // A deleted event sends only its envelope with ids and flags, and no body.
            if (!isDeleted()) {
                cntJsonEventObj.put("cnt", jsonEventObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("CalendarEvent", "toJSONObject()\n" + cntJsonEventObj.toString());
        return cntJsonEventObj;
    }

    /**
     * Convert the object to {@link ReqItem}
     *
     * @return {@link ReqItem}
     */
    public ReqItem toItem() {
        ReqItem item = new ReqItem();
        ReqCnt itemCnt = new ReqCnt();

        // A placeholder type. The block at the end replaces it whenever the sync event type is
        // known.
        item.setType("1");
        // The content type is the calendar type; the sync event type goes on the item below.
        itemCnt.setType(calendarType.type);

        // The cast keeps only the low 32 bits of the calendar id.
        itemCnt.setRcalId((int)this.eventCalendarId);

        // The same defaults as in toJSONObject: an empty title becomes "(No title)", and an empty
        // location or note is sent as "".
        itemCnt.setTtl((TextUtils.isEmpty(title) ? "(No title)" : title));
        itemCnt.setLoc((TextUtils.isEmpty(location) ? "" : location));
        itemCnt.setNote((TextUtils.isEmpty(note) ? "" : note));
        if (dateStart > 0) {
            itemCnt.setShBts(dateStart / 1000);
        }
        if (dateEnd > 0) {
            itemCnt.setShEts(dateEnd / 1000);
        }
        if (reminderMinute > -1) {
            itemCnt.setRmdMin(reminderMinute);
        }

        // Unlike toJSONObject, this path does not compare offsets. Any non-null device zone is
        // always converted through its GMT offset string.
        if (deviceEventTimeZoneId != null) {
            TimeZone deviceTimeZone = TimeZone.getTimeZone(deviceEventTimeZoneId);
            Date dateStartTemp = new Date(dateStart);
            String customGmtStr = StringHelper.createGmtOffsetString(true, true, deviceTimeZone.getOffset(dateStart), deviceTimeZone.inDaylightTime(dateStartTemp));
            final String timeZoneType = TimeZoneConverter.ServerTimeZoneID.getByGMT_ID(customGmtStr).toString();
            itemCnt.setIdTz(timeZoneType);
        } else {
            itemCnt.setIdTz(String.valueOf(eventTimeZoneId));
        }

        itemCnt.setAllDay(isAllDay);
        itemCnt.setAttendees(attendees);

        // Only positive ids and revisions are set, which keeps the -1 sentinels off the wire.
        if (getServerId() > 0) {
            item.setId(getServerId());
        }
        if (getClientId() > 0) {
            item.setIdcl(getClientId());
        }
        if (eventSubKeyId > 0) {
            item.setId2(eventSubKeyId);
        }
        if (getRevision() > 0) {
            item.setRev(getRevision());
        }
        if (getSyncEventType() != SyncEventType.Unknown) {
            item.setType(getSyncEventType().toString());
        }
        item.setCnt(itemCnt);

        return item;
    }

    /**
     * Parses a calendar event from its JSON form.
     *
     * @param jo the JSON object
     * @return the CalendarEvent, or null if parsing failed
     */
    public static CalendarEvent valueOf(JSONObject jo) {
        // Every failure, including a missing id, ends in the catch block and returns null. Callers
        // must check the result for null.
        try {
            long eventServerId, eventSubKeyId, eventLocalId, eventRevision;
            SyncEventType syncEventType;
            boolean isDeleted, isDirty;
            JSONObject cv = null;

            eventServerId = !jo.isNull("id") ? jo.getLong("id") : -1;
            eventSubKeyId = !jo.isNull("id_2") ? jo.getLong("id_2") : -1;
            // A record without a positive server "id" is rejected. "id_2", "id_cl" and "rev" are
            // optional and default to -1.
            if (eventServerId <= 0) {
                throw new JSONException("JSON CalendarEvent missing required 'id' fields");
            }
            eventLocalId = !jo.isNull("id_cl") ? jo.getLong("id_cl") : -1;
            eventRevision = !jo.isNull("rev") ? jo.getLong("rev") : -1;

            syncEventType = SyncEventType.getByType(!jo.isNull("type") ? jo.getInt("type") : -1);
            // Deletion is derived only from the sync type. The "is_deleted" key written by
            // toJSONObject is not read back.
            isDeleted = syncEventType == SyncEventType.Delete;
            isDirty = !jo.isNull("is_dirty") && jo.getBoolean("is_dirty");

            // optJSONObject yields null when "cnt" is missing, which is the case for deleted
            // records, so all content keeps its defaults.
            cv = jo.optJSONObject("cnt");

            // Event member default values
            CalendarType calendarType = CalendarType.Unknown;
            String title;
            EventCategory category = EventCategory.None;
            EventPriority priority = EventPriority.None;
            EventStatus eventStatus = EventStatus.None;
            boolean showAttendee = false;
            String location = "";
            String note = "";
            long dateStart = -1;
            long dateEnd = -1;
            // The reminder default is 0 when the body is absent, but -1 when a body exists without
            // "rmd_min" (see the read below).
            long reminderMinute = 0;
            int eventTimeZoneId = -1;
            String deviceEventTimeZoneId = null;
            RecurrenceType recurrenceType = RecurrenceType.NoRecurrence;
            long recurrenceStart = -1;
            long recurrenceEnd = -1;
            int recurrenceNumber = -1;
            int recurrenceMonth = -1;
            String recurrenceDay = "";
            boolean isOwner = true;
            int eventCalendarId = 0;
            boolean isAllDay = false;
            List<Attendee> attendees = new ArrayList<>();

            if (cv != null) {
                calendarType = CalendarType.getByType(!cv.isNull("type") ? cv.getInt("type") : -1);
                // A missing "ttl" becomes "(No title)". With no body at all the title is ""
                // instead, as set in the else branch.
                title = cv.optString("ttl", "(No title)");
                // A missing or unknown code falls back to None through getByType.
                category = EventCategory.getByType(!cv.isNull("ctg") ? cv.getInt("ctg") : 0);
                priority = EventPriority.getByType(!cv.isNull("pr") ? cv.getInt("pr") : 0);
                eventStatus = EventStatus.getByType(!cv.isNull("st") ? cv.getInt("st") : 0);
                showAttendee = cv.optBoolean("sh_att");
                location = cv.optString("loc", "");
                note = cv.optString("note", "");
                dateStart = cv.optLong("sh_bts", -1);
                dateEnd = cv.optLong("sh_ets", -1);
                reminderMinute = cv.optLong("rmd_min", -1);
                eventTimeZoneId = cv.optInt("id_tz", -1);
                deviceEventTimeZoneId = cv.optString("device_id_tz", null);
                recurrenceType = RecurrenceType.getByType(!cv.isNull("rcr_type") ? cv.getInt("rcr_type") : 0);
                // The "rcal_id" value is passed to the constructor as the event calendar id.
                eventCalendarId = cv.optInt("rcal_id", -1);
                if (recurrenceType != RecurrenceType.NoRecurrence) {
                    recurrenceStart = cv.optLong("rcr_bts", -1);
                    recurrenceEnd = cv.optLong("rcr_ets", -1);
                    recurrenceNumber = cv.optInt("num", -1);
                    recurrenceMonth = cv.optInt("mon", -1);
                    recurrenceDay = cv.optString("day", "");
                }
                // With a body present, a missing "owner" key reads as false. With no body the
                // default stays true.
                isOwner = cv.optBoolean("owner");
            } else {
                title = "";
            }
            // isAllDay and attendees are not read from JSON and keep their defaults. Seconds are
            // scaled to milliseconds here, and an unset -1 becomes -1000, which stays below 1 and
            // is still skipped on output.
            CalendarEvent calendarEvent = new CalendarEvent(
                    title, category, priority, eventStatus, showAttendee, location, note,
                    dateStart * 1000, dateEnd * 1000, reminderMinute, eventTimeZoneId, deviceEventTimeZoneId, recurrenceType,
                    recurrenceStart, recurrenceEnd, recurrenceNumber, recurrenceMonth, recurrenceDay, isOwner,
                    isDeleted, isDirty, calendarType, eventServerId, eventSubKeyId, eventLocalId, eventRevision, eventCalendarId, isAllDay, attendees);
            calendarEvent.setSyncEventType(syncEventType);

            return calendarEvent;

        } catch (Exception e) {
            Log.i("CalendarEvent", "Error parsing JSON calendar event object" + e.toString());
            return null;
        }
    }

    /**
     * Builds a calendar event from a server response item.
     *
     * @param item               the {@link ResItem}
     * @param itemIdOffsetValue  offset added to the item's calendar id
     * @return the CalendarEvent
     */
    public static CalendarEvent valueOf(ResItem item, long itemIdOffsetValue) {
        // There is no exception handling here. A null item fails at once, while a null content
        // object is handled below.
        long eventServerId, eventSubKeyId, eventLocalId, eventRevision;
        SyncEventType syncEventType;
        boolean isDeleted;
        ResCnt cv = null;

        eventServerId = item.getId();
        eventSubKeyId = item.getId2();
        eventLocalId = item.getIdCl();
        eventRevision = item.getRev();

        cv = item.getCnt();

        // Event member default values
        CalendarType calendarType = CalendarType.Unknown;
        String title;
        EventCategory category = EventCategory.None;
        EventPriority priority = EventPriority.None;
        EventStatus eventStatus = EventStatus.None;
        boolean showAttendee = false;
        String location = "";
        String note = "";
        long dateStart = -1;
        long dateEnd = -1;
        long reminderMinute = 0;
        int eventTimeZoneId = -1;
        String deviceEventTimeZoneId = null;
        RecurrenceType recurrenceType = RecurrenceType.NoRecurrence;
        long recurrenceStart = -1;
        long recurrenceEnd = -1;
        int recurrenceNumber = -1;
        int recurrenceMonth = -1;
        String recurrenceDay = "";
        boolean isOwner = true;
        // -1 is kept only when the item has no content. Otherwise it is replaced by the shifted
        // calendar id.
        long eventCalendarId = -1;
        boolean isAllDay = false;
        List<Attendee> attendees = new ArrayList<>();

        final int eventType = item.getType();
        Log.d("eventType", "eventType" + eventType);

        syncEventType = SyncEventType.getByType(eventType);
        // As in the JSON parser, deletion comes only from the sync type.
        isDeleted = syncEventType == SyncEventType.Delete;

        if (cv != null) {
            title = cv.getTtl();

            calendarType = CalendarType.getByType(cv.getType());
            // The server calendar id is shifted by the caller's offset. For example, rcal id 5
            // with an offset of 1000 gives 1005.
            eventCalendarId = cv.getRcalId() + itemIdOffsetValue;
            location = cv.getLocation();
            note = cv.getNote();
            dateStart = cv.getShBts();
            dateEnd = cv.getShEts();
            reminderMinute = cv.getRmdMin();
            // The cast keeps only the low 32 bits of the zone id.
            eventTimeZoneId = (int) cv.getIdTz();
            isAllDay = cv.isAllDay();
            // The list is used exactly as the response item returns it. Category, priority,
            // status, recurrence, owner and device zone are not taken from the item and keep their
            // defaults.
            attendees = cv.getAttendees();

        } else {
            title = "";
        }
        // Records built from a server response always start not dirty. The times are scaled from
        // seconds to milliseconds, as in the JSON parser.
        CalendarEvent calendarEvent = new CalendarEvent(
                title, category, priority, eventStatus, showAttendee, location, note,
                dateStart * 1000, dateEnd * 1000, reminderMinute, eventTimeZoneId, deviceEventTimeZoneId, recurrenceType,
                recurrenceStart, recurrenceEnd, recurrenceNumber, recurrenceMonth, recurrenceDay, isOwner,
                isDeleted, false, calendarType, eventServerId, eventSubKeyId, eventLocalId, eventRevision, eventCalendarId, isAllDay, attendees);
        calendarEvent.setSyncEventType(syncEventType);

        return calendarEvent;
    }

    /**
     * Return a CalendarEvent with isDeleted = true and ServerID and ClientID set.
     * All other fields should be set to default values.
     *
     * @param clientID  device database assigned ID
     * @param serverID  server assigned ID of the item
     * @param subKeyID  item sub-key ID
     * @param revision  item revision
     * @return {@link CalendarEvent}
     */
    public static CalendarEvent createDeletedCalendarEvent(long clientID, long serverID, long subKeyID, final long revision) {
        // The argument order is reversed here: this method takes (client, server) while the
        // constructor takes (server, client).
        return new CalendarEvent(serverID, clientID, subKeyID, revision);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CalendarEvent that = (CalendarEvent) o;
        // Equality looks only at the sub key and the calendar id. Server id, client id, revision
        // and content are ignored, so two revisions of one event compare equal.
        return eventSubKeyId == that.eventSubKeyId &&
                eventCalendarId == that.eventCalendarId;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal events always have equal
        // hashes. Events that differ only in calendar id share a bucket.
        return Objects.hash(eventSubKeyId);
    }

    /**
     * The enum Calendar type.
     */
    public enum CalendarType {
        /**
         * Appointment calendar type.
         */
        Appointment(1),
        /**
         * Reminder calendar type.
         */
        Reminder(2),
        /**
         * To do calendar type.
         */
        ToDo(3),
        /**
         * Note calendar type.
         */
        Note(4),
        /**
         * Unknown calendar type.
         */
        Unknown(-1);

        private final int type;

        /**
         * Instantiates a new Calendar type.
         *
         * @param type the type
         */
        CalendarType(int type) {
            this.type = type;
        }

        /**
         * Gets by type.
         *
         * @param type the type
         * @return the by type
         */
        public static CalendarType getByType(final int type) {
            // Any code outside 1..4, including a missing value passed as -1, maps to Unknown.
            switch (type) {
                case 1:
                    return Appointment;
                case 2:
                    return Reminder;
                case 3:
                    return ToDo;
                case 4:
                    return Note;
                default:
                    return Unknown;
            }
        }

        @Override
        public String toString() {
            // Returns the numeric code, which is what goes onto the wire. Renaming a constant does
            // not change the serialised value, but changing its number does.
            return Integer.toString(type);
        }
    }

    /**
     * The enum Event category.
     */
    public enum EventCategory {
        /**
         * None event category.
         */
        None(0),
        /**
         * Business event category.
         */
        Business(1),
        /**
         * Personal event category.
         */
        Personal(2),
        /**
         * Family event category.
         */
        Family(3),
        /**
         * School event category.
         */
        School(4),
        /**
         * Anniversary event category.
         */
        Anniversary(5),
        /**
         * Birthday event category.
         */
        Birthday(6),
        /**
         * Class event category.
         */
        Class(7),
        /**
         * Concert event category.
         */
        Concert(8),
        /**
         * Date event category.
         */
        Date(9),
        /**
         * Financial event category.
         */
        Financial(10),
        /**
         * Game event category.
         */
        Game(11),
        /**
         * Graduation event category.
         */
        Graduation(12),
        /**
         * Holiday event category.
         */
        Holiday(13),
        /**
         * Meal event category.
         */
        Meal(14),
        /**
         * Meeting event category.
         */
        Meeting(15),
        /**
         * Movie event category.
         */
        Movie(16),
        /**
         * Party event category.
         */
        Party(17),
        /**
         * Phone call event category.
         */
        PhoneCall(18),
        /**
         * Reunion event category.
         */
        Reunion(19),
        /**
         * Tv show event category.
         */
        TVShow(20),
        /**
         * Travel event category.
         */
        Travel(21),
        /**
         * Vacation event category.
         */
        Vacation(22),
        /**
         * Bereavement event category.
         */
        Bereavement(23),
        /**
         * Comp time event category.
         */
        CompTime(24),
        /**
         * Prof development event category.
         */
        ProfDevelopment(25),
        /**
         * Other event category.
         */
        Other(26);

        private final int type;

        /**
         * Instantiates a new Event category.
         *
         * @param type the type
         */
        EventCategory(int type) {
            this.type = type;
        }

        /**
         * Gets by type.
         *
         * @param type the type
         * @return the by type
         */
        public static EventCategory getByType(final int type) {
            // Unknown codes map to None, which toJSONObject then leaves out. An unrecognised
            // category therefore disappears on the next upload.
            switch (type) {
                case 0:
                    return None;
                case 1:
                    return Business;
                case 2:
                    return Personal;
                case 3:
                    return Family;
                case 4:
                    return School;
                case 5:
                    return Anniversary;
                case 6:
                    return Birthday;
                case 7:
                    return Class;
                case 8:
                    return Concert;
                case 9:
                    return Date;
                case 10:
                    return Financial;
                case 11:
                    return Game;
                case 12:
                    return Graduation;
                case 13:
                    return Holiday;
                case 14:
                    return Meal;
                case 15:
                    return Meeting;
                case 16:
                    return Movie;
                case 17:
                    return Party;
                case 18:
                    return PhoneCall;
                case 19:
                    return Reunion;
                case 20:
                    return TVShow;
                case 21:
                    return Travel;
                case 22:
                    return Vacation;
                case 23:
                    return Bereavement;
                case 24:
                    return CompTime;
                case 25:
                    return ProfDevelopment;
                case 26:
                    return Other;
                default:
                    return None;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(type);
        }
    }

    /**
     * The enum Event priority.
     */
    public enum EventPriority {
        /**
         * None event priority.
         */
        None(0),
        /**
         * Low event priority.
         */
        Low(1),
        /**
         * Normal event priority.
         */
        Normal(2),
        /**
         * High event priority.
         */
        High(3);

        private final int type;

        /**
         * Instantiates a new Event priority.
         *
         * @param type the type
         */
        EventPriority(int type) {
            this.type = type;
        }

        /**
         * Gets by type.
         *
         * @param type the type
         * @return the by type
         */
        public static EventPriority getByType(final int type) {
            // Unknown codes map to None, so they are dropped on the next upload, as with the
            // category.
            switch (type) {
                case 1:
                    return Low;
                case 2:
                    return Normal;
                case 3:
                    return High;
                default:
                    return None;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(type);
        }
    }

    /**
     * The enum Event status.
     */
    public enum EventStatus {
        /**
         * None event status.
         */
        None(0),
        /**
         * Not started event status.
         */
        NotStarted(1),
        /**
         * In progress event status.
         */
        InProgress(2),
        /**
         * Complete event status.
         */
        Complete(3),
        /**
         * Waiting on someone else event status.
         */
        WaitingOnSomeoneElse(4),
        /**
         * Deferred event status.
         */
        Deferred(5);

        private final int type;

        /**
         * Instantiates a new Event status.
         *
         * @param type the type
         */
        EventStatus(int type) {
            this.type = type;
        }

        /**
         * Gets by type.
         *
         * @param type the type
         * @return the by type
         */
        public static EventStatus getByType(final int type) {
            // Unknown codes map to None, so they are dropped on the next upload, as with the
            // category.
            switch (type) {
                case 1:
                    return NotStarted;
                case 2:
                    return InProgress;
                case 3:
                    return Complete;
                case 4:
                    return WaitingOnSomeoneElse;
                case 5:
                    return Deferred;
                default:
                    return None;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(type);
        }
    }

    /**
     * The enum Recurrence type.
     */
    public enum RecurrenceType {
        /**
         * No recurrence recurrence type.
         */
        NoRecurrence(0),
        /**
         * Daily recurrence type.
         */
        Daily(1),
        /**
         * Weekly recurrence type.
         */
        Weekly(2),
        /**
         * Monthly recurrence type.
         */
        Monthly(3),
        /**
         * Monthly 2 recurrence type.
         */
        Monthly2(4),
        /**
         * Yearly recurrence type.
         */
        Yearly(5);

        private final int type;

        /**
         * Instantiates a new Recurrence type.
         *
         * @param type the type
         */
        RecurrenceType(int type) {
            this.type = type;
        }

        /**
         * Gets by type.
         *
         * @param type the type
         * @return the by type
         */
        public static RecurrenceType getByType(final int type) {
            // Unknown codes map to NoRecurrence. The recurrence keys are then neither read nor
            // written for that event.
            switch (type) {
                case 1:
                    return Daily;
                case 2:
                    return Weekly;
                case 3:
                    return Monthly;
                case 4:
                    return Monthly2;
                case 5:
                    return Yearly;
                default:
                    return NoRecurrence;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(type);
        }
    }
}
