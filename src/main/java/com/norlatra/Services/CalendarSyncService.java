package com.norlatra.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlatra.Adapters.CalendarSyncAdapter;

/**
 * The service through which the system runs the calendar sync adapter.
 */
public class CalendarSyncService extends Service {

    private CalendarSyncAdapter mSyncAdapter;

    @Override
    public void onCreate() {
        mSyncAdapter = new CalendarSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
