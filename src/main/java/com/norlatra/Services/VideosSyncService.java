package com.norlatra.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlatra.Adapters.VideosSyncAdapter;

/**
 * The service through which the system runs the videos sync adapter.
 */
public class VideosSyncService extends Service {

    private VideosSyncAdapter mSyncAdapter;

    @Override
    public void onCreate() {
        mSyncAdapter = new VideosSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
