/*
 * Uploads a list of files to a member's drive in the background through JobIntentService and shows
 * a toast with each file's result. uploadAttachToM2WDrive packs the uri strings and the member id
 * into an intent and enqueues it. onHandleWork later reads them back, looks up the account and
 * uploads each uri in turn on the worker thread.
 */
package com.norlatra.Services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.M2WDriveEngine;
import com.norlatra.R;

import java.util.ArrayList;

public class UploadAttachmentService extends JobIntentService {

    public static final String TAG = "com.norlatra.Services.UploadAttachmentService";


    public static final String ACTION_INTENT_UPLOAD = "ACTION_INTENT_UPLOAD";
    public static final String ARGS_ARR_URI = "ARGS_ARR_URI";
    public static final String ARGS_LONG_MEMBERID = "ARGS_LONG_MEMBERID";



    @Override
    protected void onHandleWork(Intent intent) {

        AccountEngine accountEngine = new AccountEngine();
        // A missing member id extra reads as 0, and that value still goes to the account lookup.
        long memberId = intent.getLongExtra(ARGS_LONG_MEMBERID, 0);
        final Account account = accountEngine.getAccountByMemberId(memberId);
        ArrayList<String> objUris = intent.getStringArrayListExtra(ARGS_ARR_URI);

        // A null uri list means nothing is uploaded and no toast appears.
        if (objUris != null) {
            final M2WDriveEngine m2WDriveEngine = new M2WDriveEngine();

            for (final String objUri : objUris) {
                final boolean isUploaded = m2WDriveEngine.uploadFile(Mail2WorldApplication.getAppContext(), objUri, account);

                // Toasts must be shown on the main thread, so each result is posted to a Handler
                // on the main looper. isUploaded is final so the anonymous Runnable can capture
                // it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Mail2WorldApplication.getAppContext(), (isUploaded ? R.string.toast_file_uploaded : R.string.toast_failed_upload_file), Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }
    }

    public static void uploadAttachToM2WDrive(ArrayList<String> objUris, long memberId) {
        Intent intent = new Intent(Mail2WorldApplication.getAppContext(), UploadAttachmentService.class);
        intent.setAction(ACTION_INTENT_UPLOAD);
        intent.putExtra(ARGS_ARR_URI, objUris);
        intent.putExtra(ARGS_LONG_MEMBERID, memberId);
        // JobIntentService requires one fixed job id per service class, so every upload request is
        // enqueued under 1001.
        enqueueWork(Mail2WorldApplication.getAppContext(), UploadAttachmentService.class, 1001, intent);
    }

    private void publishProgress() {
        Intent intent = new Intent();
        intent.setAction(ACTION_INTENT_UPLOAD);
        sendBroadcast(intent);
    }

    private void publishFinish() {
        Intent intent = new Intent();
        intent.setAction(ACTION_INTENT_UPLOAD);
        sendBroadcast(intent);
    }

    private void publishError() {
        Intent intent = new Intent();
        intent.setAction(ACTION_INTENT_UPLOAD);
        sendBroadcast(intent);
    }
}
