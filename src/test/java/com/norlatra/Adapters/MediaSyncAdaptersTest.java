package com.norlatra.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlatra.ContentProviders.MediaFilesContract;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.MediaFile;
import com.norlatra.R;
import com.norlatra.Wrappers.DBWrappers.MediaFileDBWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import device.DeviceStandIn;
import device.SyncManagerStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MediaSyncAdaptersTest {

    private static final String EMAIL = "ana@example.com";
    /**
     * File id under which the downloaded beach.jpg is recorded, as the first test asserts.
     */
    private static final String BEACH = "7F3A9C10B2D44E58A1C0D9E8F7A6B501";

    private Context context;
    private StandInServer server;
    private Account account;
    private final MediaFileDBWrapper mediaFiles = new MediaFileDBWrapper();

    @Before
    public void setUp() throws Exception {
        context = Mail2WorldApplication.getAppContext();
        server = DeviceStandIn.start();
        // Clears records left by an earlier test, so lookups by file id start from an empty table.
        mediaFiles.removeAll();
        // The trailing strings are the sync flags for the three media types the tests run; a type
        // whose flag is missing would have no enabled sync to run.
        account = DeviceStandIn.signIn(context, EMAIL, "token-ana", 42, "SYNC_PHOTO", "SYNC_VIDEO", "SYNC_DOCUMENTS");
    }

    private void sync(String type) throws Exception {
        // The authority is the media contract authority plus "." plus the type, so "photo" targets
        // AUTHORITY + ".photo" and each media type reaches its own adapter.
        ContentResolver.requestSync(account, MediaFilesContract.AUTHORITY + "." + type, SyncManagerStandIn.manualExtras());
        // Exactly one run means the request matched one adapter; a misspelled type would give 0
        // and fail here instead of later on a file check.
        assertEquals(1, SyncManagerStandIn.runRequestedSyncs(context).size());
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private JsonArray serverPhotos() {
        return server.account(EMAIL).getAsJsonObject("files").getAsJsonArray("Photo");
    }

    @Test
    public void serverPhotoIsDownloadedAndRecorded() throws Exception {
        // On an empty device the first sync downloads the server's photo and records its local
        // path under BEACH.
        sync("photo");

        File beach = new File(pictures(), "beach.jpg");
        assertEquals("beach photo bytes", new String(Files.readAllBytes(beach.toPath()), StandardCharsets.UTF_8));
        assertEquals(beach.getPath(), mediaFiles.getByFileId(BEACH, EMAIL).getContent());
        assertNotNull(AccountManager.get(context).getUserData(account, "ACCOUNT_PHOTO_LAST_SYNC"));
    }

    @Test
    public void newDevicePhotoIsUploaded() throws Exception {
        File sunset = new File(pictures(), "sunset.jpg");
        // The Pictures directory may not exist yet in the test file system, so it is created
        // before writing.
        sunset.getParentFile().mkdirs();
        Files.write(sunset.toPath(), "sunset".getBytes(StandardCharsets.UTF_8));

        sync("photo");

        // The server's one photo plus the upload gives 2, and the upload is appended at index 1.
        assertEquals(2, serverPhotos().size());
        JsonObject uploaded = serverPhotos().get(1).getAsJsonObject();
        assertEquals("sunset.jpg", uploaded.get("title").getAsString());
        // 6 is the byte count of the UTF-8 text "sunset".
        assertEquals(6, uploaded.get("size").getAsLong());
        assertEquals(sunset.getPath(), mediaFiles.getByFileId(uploaded.get("fileId").getAsString(), EMAIL).getContent());
    }

    @Test
    public void photoRemovedOnTheServerLeavesTheDevice() throws Exception {
        sync("photo");
        // The photo is removed on the server only after the first sync has downloaded and recorded
        // it, so the second sync sees a record with no server entry.
        serverPhotos().remove(0);

        sync("photo");

        assertFalse(new File(pictures(), "beach.jpg").exists());
        assertNull(mediaFiles.getByFileId(BEACH, EMAIL));
        // Querying the whole external MediaStore files table and finding 0 rows shows that the
        // delete also took the file out of the media index.
        Cursor mediaStore = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, null, null, null);
        assertEquals(0, mediaStore.getCount());
        mediaStore.close();
    }

    @Test
    public void photoDeletedOnTheDeviceIsDeletedOnTheServer() throws Exception {
        sync("photo");
        // The local file is deleted while its record stays, so the next sync sees the file gone
        // and deletes it on the server.
        assertTrue(new File(pictures(), "beach.jpg").delete());

        sync("photo");

        assertEquals(0, serverPhotos().size());
        assertNull(mediaFiles.getByFileId(BEACH, EMAIL));
    }

    @Test
    public void usedUpQuotaShowsTheNotificationAndMovesNothing() throws Exception {
        // Setting the server quota to 10 makes the sync stop before any transfer.
        server.account(EMAIL).addProperty("quota", 10);

        sync("photo");

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the extras key under which a notification keeps its body text.
        assertEquals(context.getString(R.string.toast_reached_sync_quota),
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        assertFalse(new File(pictures(), "beach.jpg").exists());
    }

    @Test
    public void documentAndVideoSyncRunThroughTheirOwnAdapters() throws Exception {
        // No photo sync runs here, so only the document and video directories receive files and
        // beach.jpg stays absent.
        sync("document");
        sync("video");

        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "notes.txt").exists());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "party.mp4").exists());
        assertFalse(new File(pictures(), "beach.jpg").exists());
    }
}
