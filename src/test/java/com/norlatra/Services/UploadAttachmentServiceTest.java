/*
 * Queues uploads of cached text files through UploadAttachmentService and checks the result in the
 * server's account JSON and in toasts. setUp starts a server, installs a job scheduler on the
 * application and signs in member 42. Each test calls jobs.runWork() after queuing, so the upload
 * has run before the checks.
 */
package com.norlatra.Services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import device.DeviceStandIn;
import device.JobSchedulerStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadAttachmentServiceTest {

    private Context context;
    private StandInServer server;
    private JobSchedulerStandIn jobs;

    @Before
    public void setUp() throws Exception {
        context = Mail2WorldApplication.getAppContext();
        server = DeviceStandIn.start();
        jobs = JobSchedulerStandIn.install((Application) context);
        DeviceStandIn.signIn(context, "ana@example.com", "token-ana", 42);
    }

    private String file(String name, String text) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The text is written as UTF-8 into the app cache, and the method returns a file uri
        // string, which is the form the upload list takes.
        return Uri.fromFile(file).toString();
    }

    @Test
    public void filesUploadedThroughTheServiceArriveOnTheDrive() throws Exception {
        UploadAttachmentService.uploadAttachToM2WDrive(new ArrayList<>(Arrays.asList(file("a.txt", "first"), file("b.txt", "second"))), 42);
        jobs.runWork();

        JsonArray documents = server.account("ana@example.com").getAsJsonObject("files").getAsJsonArray("Document");
        // Three documents: the account already holds one, as the count of 1 in the failure test
        // shows, and the two uploads follow in list order, so b.txt is last.
        assertEquals(3, documents.size());
        assertEquals("b.txt", documents.get(2).getAsJsonObject().get("title").getAsString());
        // One toast for each uploaded file, and the latest shows the success text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.toast_file_uploaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownMemberIdGivesFailed() throws Exception {
        // Member 99 was never signed in, so the upload is expected to end with the failure toast
        // and leave the one existing document.
        UploadAttachmentService.uploadAttachToM2WDrive(new ArrayList<>(Arrays.asList(file("a.txt", "first"))), 99);
        jobs.runWork();

        assertEquals(context.getString(R.string.toast_failed_upload_file), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.account("ana@example.com").getAsJsonObject("files").getAsJsonArray("Document").size());
    }
}
