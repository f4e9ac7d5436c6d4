package com.norlatra.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlatra.Adapters.DocumentsSyncAdapter;

/**
 * The service through which the system runs the documents sync adapter.
 */
public class DocumentsSyncService extends Service {

    private DocumentsSyncAdapter mSyncAdapter;

    @Override
    public void onCreate() {
        mSyncAdapter = new DocumentsSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
