/*
 * Exposes a fixed set of app settings to other components through content URIs, one path per
 * setting. query resolves the path with a static UriMatcher and returns the value as a one-column,
 * one-row cursor. update reads the new value from ContentValues under KEY_DATA and writes it. Most
 * values go through an AppSettings object made in onCreate, while the database-lock flag and the
 * new-message count live only in static fields. Inserts, deletes and MIME types are not served.
 */
package com.norlatra.ContentProviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.AppSettings;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppSettingsContentProvider extends ContentProvider {

    private static final String AUTHORITY = "com.presenca.ContentProviders.AppSettingsContentProvider";

    /**
     * Name of the ContentValues entry update reads for every path.
     */
    public static final String KEY_DATA = "KEY_DATA";

    // key of data IsSyncContactsPermissionGiven
    private static final String SYNC_CONTACTS_PERMISSION = "sync_contacts_permission";

    // key of data GCMDeviceId
    private static final String GCM_DEVICE_ID = "gcm_device_id";

    // key of data for registered push notification DeviceId
    private static final String GCM_REGISTERED_DEVICE_ID = "reg_device_id";

    // key for registration state of device
    private static final String REGISTER_DEVICE = "register_device";

    private static final String SAVED_BADGE = "saved_badge";

    //key for IsLockedDB
    private static final String IS_LOCKED_DB = "is_locked_db";

    // Log msg
    private static final String LOG = "log";
    private static final String PAGE_LOG = "page_log";
    private static final String DB_VERSION = "db_version";

    //key for notification count
    private static final String NOTIFICATION_COUNT = "notification_count";

    private static final String EXTERNAL_LOGOUT = "external_logout";

    // The URIs
    public static final Uri GCM_DEVICE_ID_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + GCM_DEVICE_ID);

    public static final Uri SAVED_BADGE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SAVED_BADGE);

    public static final Uri IS_LOCKED_DB_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_LOCKED_DB);

    public static final Uri LOG_URI = Uri.parse("content://" + AUTHORITY + "/" + LOG);

    public static final Uri PAGE_LOG_URI = Uri.parse("content://" + AUTHORITY + "/" + PAGE_LOG);

    public static final Uri NOTIFICATION_COUNT_URI = Uri.parse("content://" + AUTHORITY + "/" + NOTIFICATION_COUNT);

    public static final Uri IS_EXTERNAL_LOGOUT_OCCURRED_EXTERNALLY_URI = Uri.parse("content://" + AUTHORITY + "/" + EXTERNAL_LOGOUT);

    public static final Uri DB_VERSION_URI = Uri.parse("content://" + AUTHORITY + "/" + DB_VERSION);

    /**
     * These codes only need to be distinct; query and update switch on them, and unmatched URIs
     * give NO_MATCH instead.
     */
    private static final int URI_SYNC_CONTACTS_PERMISSION = 2;

    private static final int URI_GCM_DEVICE_ID = 7;

    private static final int URI_REGISTERED_DEVICE_ID = 23;

    private static final int URI_REGISTER_DEVICE = 8;

    private static final int URI_SAVED_BADGE = 15;

    private static final int URI_IS_LOCKED_DB = 19;

    private static final int URI_LOG = 24;
    private static final int URI_LOGS = 25;

    private static final int URI_PAGE_LOG = 26;
    private static final int URI_DB_VERSION = 29;

    private static final int URI_NOTIFICATION_COUNT = 27;

    private static final int URI_EXTERNAL_LOGOUT = 28;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each setting path is registered once here; a path absent from this block gets a null row
        // from query and 0 from update.
        uriMatcher.addURI(AUTHORITY, SYNC_CONTACTS_PERMISSION, URI_SYNC_CONTACTS_PERMISSION);
        uriMatcher.addURI(AUTHORITY, GCM_DEVICE_ID, URI_GCM_DEVICE_ID);
        uriMatcher.addURI(AUTHORITY, GCM_REGISTERED_DEVICE_ID, URI_REGISTERED_DEVICE_ID);
        uriMatcher.addURI(AUTHORITY, REGISTER_DEVICE, URI_REGISTER_DEVICE);
        uriMatcher.addURI(AUTHORITY, SAVED_BADGE, URI_SAVED_BADGE);
        uriMatcher.addURI(AUTHORITY, IS_LOCKED_DB, URI_IS_LOCKED_DB);
        uriMatcher.addURI(AUTHORITY, LOG, URI_LOG);
        // The wildcard stands for exactly one more segment: log/3 matches URI_LOGS and is read as
        // index 3, while bare log stays URI_LOG.
        uriMatcher.addURI(AUTHORITY, LOG + "/*", URI_LOGS);
        uriMatcher.addURI(AUTHORITY, PAGE_LOG, URI_PAGE_LOG);
        uriMatcher.addURI(AUTHORITY, NOTIFICATION_COUNT, URI_NOTIFICATION_COUNT);
        uriMatcher.addURI(AUTHORITY, EXTERNAL_LOGOUT, URI_EXTERNAL_LOGOUT);
        uriMatcher.addURI(AUTHORITY, DB_VERSION, URI_DB_VERSION);
    }

    // Flag Is Locked Db
    private static volatile AtomicBoolean m_sbIsLockedDB = new AtomicBoolean(false);

    // count of NEW messages (badge)
    private static Integer s_nCountNewMessages = 0;

    // app settings
    private AppSettings m_settings = null;

    @Override
    public boolean onCreate() {
        // Every AppSettings-backed case in query and update goes through the object created here.
        m_settings = new AppSettings(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Stays null for an unmatched URI, so such a query still returns a cursor with one row
        // holding null.
        Object data = null;

        switch (uriMatcher.match(uri)) {
            case URI_SYNC_CONTACTS_PERMISSION:
                data = m_settings.getSyncContactsPermissionState();
                break;
            case URI_GCM_DEVICE_ID:
                data = m_settings.getGCMDeviceId();
                break;
            case URI_REGISTERED_DEVICE_ID:
                data = m_settings.getRegisteredGCMDeviceId();
                break;
            case URI_REGISTER_DEVICE:
                // Booleans leave as 1 or 0 here and for the lock flag, so readers get an integer
                // column rather than a boolean.
                data = m_settings.getRegisterGCMDeviceId() ? 1 : 0;
                break;
            case URI_SAVED_BADGE:
                data = m_settings.getBadgeCount();
                break;
            case URI_IS_LOCKED_DB:
                // The lock flag and the new-message count are static, so every instance in the
                // process sees the same value. They go back to false and 0 when the process starts
                // again, since nothing here persists them.
                data = m_sbIsLockedDB.get() ? 1 : 0;
                break;
            case URI_LOG:
                data = m_settings.getLog();
                break;
            case URI_LOGS:
                // A non-numeric last segment makes parseLong throw NumberFormatException out of
                // query instead of returning a cursor.
                long index = Long.parseLong( uri.getLastPathSegment() );
                data = m_settings.getLog(index);
                break;
            case URI_PAGE_LOG:
                data = m_settings.getNumLog();
                break;
            case URI_NOTIFICATION_COUNT:
                data = s_nCountNewMessages;
                break;
            case URI_EXTERNAL_LOGOUT:
                data = m_settings.isLogoutOccurredExternally();
                break;
            case URI_DB_VERSION:
                data = m_settings.getCurrentDBVersion();
                break;
        }

        // Callers always get one column named Data with one row, so they read the first row's
        // column 0 whatever type the setting has.
        String[] columns = new String[1];
        columns[0] = "Data";

        Object[] values = new Object[1];
        values[0] = data;

        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);

        return cursor;
    }

    /**
     * getType, insert and delete are not served: they return null or 0 and change nothing.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] params) {
        // one setting written, or none for an unknown path
        int result = 1;
        switch (uriMatcher.match(uri)) {
            case URI_SYNC_CONTACTS_PERMISSION:
                // ContentValues.getAsInteger returns null when KEY_DATA is missing or cannot be
                // converted, and unboxing that into an int throws NullPointerException; the other
                // primitive reads below behave the same way.
                int syncContactsPermissionGiven = values.getAsInteger(KEY_DATA);
                m_settings.setSyncContactsPermissionState(syncContactsPermissionGiven);

                break;
            case URI_GCM_DEVICE_ID:
                String deviceId = values.getAsString(KEY_DATA);
                m_settings.setGCMDeviceId(deviceId);

                break;
            case URI_REGISTERED_DEVICE_ID:
                String registeredDeviceId = values.getAsString(KEY_DATA);
                m_settings.setRegisteredGCMDeviceId(registeredDeviceId);

                break;
            case URI_REGISTER_DEVICE:
                boolean deviceRegistered = values.getAsBoolean(KEY_DATA);
                m_settings.setRegisterGCMDeviceId(deviceRegistered);

                break;
            case URI_SAVED_BADGE:
                int badgeCount = values.getAsInteger(KEY_DATA);
                m_settings.setBadgeCount(badgeCount);

                break;
            case URI_IS_LOCKED_DB:
                // Only the in-memory flag changes; a later IS_LOCKED_DB query reports it as 1 or
                // 0.
                m_sbIsLockedDB.set(values.getAsBoolean(KEY_DATA));
                break;
            case URI_LOG:
                String sLog = values.getAsString(KEY_DATA);
                m_settings.setLog(sLog);
                break;
            case URI_LOGS:
                String sLogs = values.getAsString(KEY_DATA);
                // The index comes from the path, not from ContentValues: updating log/5 with
                // KEY_DATA stores that text as log entry 5.
                long index = Long.parseLong( uri.getLastPathSegment() );
                m_settings.setLog(sLogs, index);
                break;
            case URI_PAGE_LOG:
                long num = values.getAsLong(KEY_DATA);
                m_settings.setNumLog( num );
                break;
            case URI_NOTIFICATION_COUNT:
                // Replaces the static count outright and keeps it only in memory, so the
                // NOTIFICATION_COUNT query returns exactly this Integer.
                s_nCountNewMessages = values.getAsInteger(KEY_DATA);
                break;
            case URI_EXTERNAL_LOGOUT:
                int isLogoutOccurredExternally = values.getAsInteger(KEY_DATA);
                m_settings.setIsLogoutOccurredExternally(isLogoutOccurredExternally);
                break;
            case URI_DB_VERSION:
                Integer integer = values.getAsInteger(KEY_DATA);
                // The Integer is widened to long for storage, so 7 is saved as 7L; a missing value
                // fails on intValue() with NullPointerException.
                long dbVersion = (long)integer.intValue();
                m_settings.setCurrentDBVersion(dbVersion);
                break;
            default:
                result = 0;
        }
        return result;
    }
}
