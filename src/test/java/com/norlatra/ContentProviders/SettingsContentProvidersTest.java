/*
 * Robolectric tests of the app and user settings providers through the app's ContentResolver.
 * write stores a value as a string under KEY_DATA with update, and read takes the "Data" column
 * from the first row of a query. The tests check the defaults, round trips, per-segment log
 * entries, the reset to defaults, and enum settings stored by constant name.
 */
package com.norlatra.ContentProviders;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.norlatra.Mail2WorldApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsContentProvidersTest {

    private final ContentResolver resolver = Mail2WorldApplication.getAppContext().getContentResolver();

    private void write(Uri uri, Object value) {
        ContentValues values = new ContentValues();
        // String.valueOf lets numbers and text be written the same way; the user-settings key is
        // also used for the app settings URIs.
        values.put(UserSettingsContentProvider.KEY_DATA, String.valueOf(value));
        resolver.update(uri, values, null, null);
    }

    private String read(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // Reads only the first row; an empty cursor would make getString fail instead of returning
        // null.
        cursor.moveToFirst();
        String value = cursor.getString(cursor.getColumnIndex("Data"));
        cursor.close();
        return value;
    }

    @Test
    public void appSettingWrittenThroughUpdateIsReadBack() {
        // The saved badge starts at "0" before any write.
        assertEquals("0", read(AppSettingsContentProvider.SAVED_BADGE_CONTENT_URI));
        write(AppSettingsContentProvider.SAVED_BADGE_CONTENT_URI, 12);
        assertEquals("12", read(AppSettingsContentProvider.SAVED_BADGE_CONTENT_URI));

        // Each segment appended to LOG_URI holds its own value, so page "3" is stored apart and
        // the bare LOG_URI still reads null.
        write(Uri.withAppendedPath(AppSettingsContentProvider.LOG_URI, "3"), "page three");
        assertEquals("page three", read(Uri.withAppendedPath(AppSettingsContentProvider.LOG_URI, "3")));
        assertEquals(null, read(AppSettingsContentProvider.LOG_URI));
    }

    @Test
    public void userSettingIsReadBackAndSetDefaultSettingsPutsItBack() {
        assertEquals("1", read(UserSettingsContentProvider.IS_SHOWING_NOTIFICATIONS_URI));
        write(UserSettingsContentProvider.IS_SHOWING_NOTIFICATIONS_URI, 0);
        write(UserSettingsContentProvider.DAY_TO_SYNC_URI, 7);
        assertEquals("0", read(UserSettingsContentProvider.IS_SHOWING_NOTIFICATIONS_URI));
        assertEquals("7", read(UserSettingsContentProvider.DAY_TO_SYNC_URI));

        // An update on this URI with empty values resets the settings: notifications go back to
        // "1" and days to sync back to "30".
        resolver.update(UserSettingsContentProvider.SET_DEFAULT_SETTINGS_URI, new ContentValues(), null, null);
        assertEquals("1", read(UserSettingsContentProvider.IS_SHOWING_NOTIFICATIONS_URI));
        assertEquals("30", read(UserSettingsContentProvider.DAY_TO_SYNC_URI));
    }

    @Test
    public void enumSettingRoundTripsByName() {
        // Enum settings read back as constant names, with defaults PORTUGUESE and LIGHT.
        assertEquals("PORTUGUESE", read(UserSettingsContentProvider.LANGUAGE_URI));
        assertEquals("LIGHT", read(UserSettingsContentProvider.THEME_URI));
        // The new value is derived from the stored name, which shows that writing "DARK" as text
        // selects that constant.
        write(UserSettingsContentProvider.THEME_URI, read(UserSettingsContentProvider.THEME_URI).replace("LIGHT", "DARK"));
        assertEquals("DARK", read(UserSettingsContentProvider.THEME_URI));
    }
}
