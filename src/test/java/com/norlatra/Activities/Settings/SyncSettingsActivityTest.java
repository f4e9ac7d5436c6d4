/*
 * Robolectric tests of SyncSettingsActivity, run against the environment that
 * DeviceStandIn.start() sets up before each test. They check the settings list and the sync-now
 * button, the per-account contacts switch, the offline toast and the handling of "delete_image"
 * requests. Each test signs in an account through DeviceStandIn.signIn, or signs in none, then
 * opens the screen through open(), which lays out the list so that its rows exist as child views.
 * Syncs requested by the screen run only when SyncManagerStandIn.runRequestedSyncs is called.
 * ShadowLooper.idleMainLooper then delivers the work the screen posted to the main thread.
 */
package com.norlatra.Activities.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.MediaFile;
import com.norlatra.R;
import com.norlatra.Wrappers.DBWrappers.MediaFileDBWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import device.DeviceStandIn;
import device.MediaStoreStandIn;
import device.SyncManagerStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncSettingsActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = Mail2WorldApplication.getAppContext();
        // Runs before every test body, so each sign-in and each screen opening happens after
        // start(). The value start() returns isn't needed in these tests.
        DeviceStandIn.start();
    }

    private SyncSettingsActivity open() {
        SyncSettingsActivity activity = Robolectric.setupActivity(SyncSettingsActivity.class);
        RecyclerView list = activity.findViewById(R.id.RecyclerViewSettingsList);
        // RecyclerView creates child views only after a measure and a layout pass. Without these
        // two calls getChildAt returns null, and row() would throw NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static RecyclerView list(SyncSettingsActivity activity) {
        return activity.findViewById(R.id.RecyclerViewSettingsList);
    }

    private static String row(SyncSettingsActivity activity, int position, int viewId) {
        // The position is an index among the laid-out child views. It matches the adapter position
        // only because open() lays the list out from the top with no scrolling.
        return ((TextView) list(activity).getChildAt(position).findViewById(viewId)).getText().toString();
    }

    @Test
    public void accountShowsBothRowsAndSyncNowRunsTheContactsSync() throws Exception {
        // The arguments after the token are the member id and the sync kinds to enable. Here only
        // contacts sync is on.
        Account account = DeviceStandIn.signIn(context, "ana@example.com", "token-ana", 42, "SYNC_CONTACTS");
        SyncSettingsActivity activity = open();
        Button syncNow = activity.findViewById(R.id.btnSyncNow);
        // One account gives two rows, contacts at position 0 and calendar at position 1. The
        // calendar row is there even though only contacts sync was enabled.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Contacts", row(activity, 0, R.id.TextViewSettingsTitle));
        assertEquals("Calendar", row(activity, 1, R.id.TextViewSettingsTitle));
        // The contacts checkbox reflects the SYNC_CONTACTS kind passed at sign-in.
        assertTrue(((CheckBox) list(activity).getChildAt(0).findViewById(R.id.CheckBoxSettings)).isChecked());
        assertTrue(syncNow.isEnabled());
        assertEquals("Sync now", syncNow.getText().toString());

        // The label turns to "Cancel" at once, while the sync is only queued and hasn't run yet.
        syncNow.performClick();
        assertEquals("Cancel", syncNow.getText().toString());
        // runRequestedSyncs runs the queued syncs and returns them. A size of 1 shows the click
        // requested exactly one sync.
        assertEquals(1, SyncManagerStandIn.runRequestedSyncs(context).size());
        // Delivers the end of the sync to the screen, which puts the label back.
        ShadowLooper.idleMainLooper();

        assertEquals("Sync now", syncNow.getText().toString());
        // The contacts sync records its last run in the account's user data under this key.
        assertTrue(AccountManager.get(context).getUserData(account, "ACCOUNT_CONTACTS_LAST_SYNC") != null);
        // Lays the list out again so that the contacts row is rebound with the new last-sync text
        // before row() reads it.
        list(activity).layout(0, 0, 1080, 1920);
        assertTrue(row(activity, 0, R.id.TextViewSettingsSecondLine).startsWith("Last sync: "));
    }

    @Test
    public void switchingContactsOffStoresItForTheAccount() throws Exception {
        DeviceStandIn.signIn(context, "ana@example.com", "token-ana", 42, "SYNC_CONTACTS");
        SyncSettingsActivity activity = open();

        // A click on the whole row, not only on the checkbox, toggles contacts sync.
        list(activity).getChildAt(0).performClick();

        // The switch is saved on the app's account record, which is found by the member id 42
        // given at sign-in.
        assertFalse(new AccountEngine().getAccountByMemberId(42).getContactsSynchronizable());
        // With contacts sync turned off, the sole account has no kind enabled, so the button is
        // disabled.
        assertFalse(((Button) activity.findViewById(R.id.btnSyncNow)).isEnabled());
    }

    @Test
    public void noAccountGivesAnEmptyListAndADisabledButton() {
        SyncSettingsActivity activity = open();
        // With no account signed in, the adapter has no rows.
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertFalse(((Button) activity.findViewById(R.id.btnSyncNow)).isEnabled());
    }

    @Test
    public void offlineSyncNowShowsTheConnectionMessage() throws Exception {
        DeviceStandIn.signIn(context, "ana@example.com", "token-ana", 42, "SYNC_CONTACTS");
        SyncSettingsActivity activity = open();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ((Button) activity.findViewById(R.id.btnSyncNow)).performClick();

        // The screen shows the connection-trouble toast and requests no sync at all.
        assertEquals(context.getString(R.string.error_connection_trouble), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SyncManagerStandIn.runRequestedSyncs(context).size());
    }

    @Test
    public void deleteImageBroadcastDeletesTheImageOnceTheUserAllows() throws Exception {
        DeviceStandIn.signIn(context, "ana@example.com", "token-ana", 42, "SYNC_CONTACTS");
        SyncSettingsActivity activity = open();
        // Writes a one-byte file into the public pictures folder. MediaStoreStandIn.scan then
        // registers it and returns the uri of its media store entry.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "old.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1});
        Uri entry = MediaStoreStandIn.scan(context, photo.getPath(), "image/jpeg");

        // Removing the file's record through MediaFileDBWrapper is what leads the open screen to
        // ask the user for permission to delete the image. The record's path points at the file
        // written above.
        new MediaFileDBWrapper().removeFile(new MediaFile(-1, "old.jpg", null, null, null, photo.getPath(), 0, 0, 1,
                null, "image/jpeg", null, "NOT-SYNCED", "ana@example.com"));
        // Lets the screen handle the request on the main thread and start its IntentSender
        // request.
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // Plays the user allowing the deletion. Dispatching RESULT_OK under the same request code
        // then runs the screen's result callback.
        MediaStoreStandIn.confirm(context);
        activity.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, new Intent());

        assertEquals("Image deleted.", ShadowToast.getTextOfLatestToast());
        // The file is gone from disk, and a query on its entry returns no row, so the media store
        // entry is gone as well.
        assertFalse(photo.exists());
        assertFalse(context.getContentResolver().query(entry, null, null, null, null).moveToFirst());
    }

    @Test
    public void aClosedScreenNoLongerTakesDeleteRequests() {
        ActivityController<SyncSettingsActivity> screen = Robolectric.buildActivity(SyncSettingsActivity.class).setup();
        // Takes the screen through the whole lifecycle up to destroy, which is when it stops
        // taking delete requests.
        screen.pause().stop().destroy();

        // setPackage makes this an explicit broadcast to the app itself, carrying the
        // "delete_image" action the screen handles.
        context.sendBroadcast(new Intent("delete_image").setPackage(context.getPackageName()).putExtra("id", 1L));
        ShadowLooper.idleMainLooper();

        // The destroyed screen started no IntentSender request.
        assertNull(shadowOf(screen.get()).getLastIntentSenderRequest());
    }
}
