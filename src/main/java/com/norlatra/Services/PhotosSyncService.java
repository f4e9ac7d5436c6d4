package com.norlatra.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlatra.Adapters.PhotosSyncAdapter;

/**
 * The service through which the system runs the photos sync adapter.
 */
public class PhotosSyncService extends Service {

    private PhotosSyncAdapter mSyncAdapter;

    @Override
    public void onCreate() {
        mSyncAdapter = new PhotosSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
