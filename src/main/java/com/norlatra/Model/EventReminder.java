/*
 * An immutable holder for one calendar event reminder, set once in the constructor; the minutes
 * offset is the value it hands back.
 */
package com.norlatra.Model;

/**
 * One reminder of a device calendar event.
 */
public class EventReminder {

    private final long eventId;
    private final long reminderId;
    private final long minutes;
    private final int method;

    public EventReminder(long eventId, long reminderId, long minutes, int method) {
        this.eventId = eventId;
        this.reminderId = reminderId;
        this.minutes = minutes;
        this.method = method;
    }

    public long getMinutes() {
        return minutes;
    }
}
