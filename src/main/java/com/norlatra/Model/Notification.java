package com.norlatra.Model;

import android.content.ContentValues;

import com.norlatra.db.model.NotificationModel.Columns;

/**
 * The notification settings of one member: a row of the NOTIFICATION table.
 */
public class Notification {

    private final ContentValues values = new ContentValues();

    public void setMemberID(String memberID) {
        values.put(Columns.MemberID, memberID);
    }

    /**
     * The table's defaults: notifications and sound on, default sounds, light and vibration,
     * every other switch off.
     */
    public void setDefault() {
        values.put(Columns.IsAllowNotification, 1);
        values.put(Columns.IsSound, 1);
        values.put(Columns.ReceivedEmailsSound, "Default");
        values.put(Columns.SentEmailsSound, "None");
        values.put(Columns.Light, "Default");
        values.put(Columns.Vibrate, "Default");
        values.put(Columns.IsSmartNotification, 0);
        values.put(Columns.IsSpecificFolders, 0);
        values.put(Columns.IsSpecificSenders, 0);
        values.put(Columns.IsSpecificSounds, 0);
        values.put(Columns.IsDoNotDistrubMode, 0);
        values.put(Columns.DoNotDistrubFrom, 0L);
        values.put(Columns.DoNotDistrubTo, 0L);
        values.put(Columns.DoNotDistrubMode, 0);
    }

    public ContentValues toContentValue() {
        return new ContentValues(values);
    }
}
