package com.norlatra.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlatra.Adapters.ContactsSyncAdapter;

/**
 * The service through which the system runs the contacts sync adapter.
 */
public class ContactsSyncService extends Service {

    private ContactsSyncAdapter mSyncAdapter;

    @Override
    public void onCreate() {
        mSyncAdapter = new ContactsSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
