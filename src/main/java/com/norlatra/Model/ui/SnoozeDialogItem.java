package com.norlatra.Model.ui;

/**
 * One choice of the snooze dialog: its icon, day and time texts, and the time it snoozes until
 * (0 for unsnooze and for picking a date).
 */
public class SnoozeDialogItem {

    private int imageResource;
    private String dayString;
    private String timeString;
    private long delayTime;

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getDayString() {
        return dayString;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }
}
