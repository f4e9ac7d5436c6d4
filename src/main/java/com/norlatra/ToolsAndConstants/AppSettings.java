/*
 * Stores app-wide values in the private SharedPreferences file "app_settings", one key per value,
 * and each getter returns a fixed default until its setter has run. Setters commit through
 * apply(), so a new value can be read at once and reaches disk later. Log text is kept under one
 * key or paged under numbered keys, and the page count is a separate value.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings (device registration, badge, log pages, database version), kept in
 * SharedPreferences.
 */
public class AppSettings {

    private static final String PREFERENCES_NAME = "app_settings";

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        // Each instance opens the same file by name, so a value written through one instance is
        // read by any other.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getSyncContactsPermissionState() {
        // An int that stays 0 until a state is saved.
        return preferences.getInt("sync_contacts_permission", 0);
    }

    public void setSyncContactsPermissionState(int state) {
        preferences.edit().putInt("sync_contacts_permission", state).apply();
    }

    public String getGCMDeviceId() {
        // Null until a device id is saved.
        return preferences.getString("gcm_device_id", null);
    }

    public void setGCMDeviceId(String deviceId) {
        preferences.edit().putString("gcm_device_id", deviceId).apply();
    }

    public String getRegisteredGCMDeviceId() {
        // Kept under its own key apart from gcm_device_id, so the last id saved and the id marked
        // as registered can differ.
        return preferences.getString("registered_gcm_device_id", null);
    }

    public void setRegisteredGCMDeviceId(String deviceId) {
        preferences.edit().putString("registered_gcm_device_id", deviceId).apply();
    }

    public boolean getRegisterGCMDeviceId() {
        return preferences.getBoolean("register_gcm_device_id", false);
    }

    public void setRegisterGCMDeviceId(boolean register) {
        preferences.edit().putBoolean("register_gcm_device_id", register).apply();
    }

    public int getBadgeCount() {
        return preferences.getInt("badge_count", 0);
    }

    public void setBadgeCount(int count) {
        preferences.edit().putInt("badge_count", count).apply();
    }

    public String getLog() {
        return preferences.getString("log", null);
    }

    public void setLog(String log) {
        preferences.edit().putString("log", log).apply();
    }

    /**
     * The page key is "log_" plus the index, so index 3 reads "log_3". A page that was never
     * written returns null.
     */
    public String getLog(long index) {
        return preferences.getString("log_" + index, null);
    }

    /**
     * Writing a page does not change num_log, so setNumLog has to be called on its own to record
     * how many pages exist.
     */
    public void setLog(String log, long index) {
        preferences.edit().putString("log_" + index, log).apply();
    }

    public long getNumLog() {
        return preferences.getLong("num_log", 0);
    }

    public void setNumLog(long number) {
        preferences.edit().putLong("num_log", number).apply();
    }

    /**
     * Returns an int that is 0 until it is set, not a boolean.
     */
    public int isLogoutOccurredExternally() {
        return preferences.getInt("logout_occurred_externally", 0);
    }

    public void setIsLogoutOccurredExternally(int occurred) {
        preferences.edit().putInt("logout_occurred_externally", occurred).apply();
    }

    /**
     * Reads 0 until a version is saved.
     */
    public long getCurrentDBVersion() {
        return preferences.getLong("current_db_version", 0);
    }

    public void setCurrentDBVersion(long version) {
        preferences.edit().putLong("current_db_version", version).apply();
    }
}
