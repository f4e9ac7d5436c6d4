package com.norlatra.Adapters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.norlatra.R;

/**
 * What the app's sync adapters share: their type and status, the cancel flag that
 * ContentResolver.cancelSync raises, and the per-account markers kept in AccountManager user data
 * as decimal strings.
 */
public abstract class BaseSyncAdapter extends AbstractThreadedSyncAdapter {

    public enum SyncType {
        Contacts, Calendars, Photos, Videos, Documents, Unknown
    }

    public enum SyncStatus {
        NotStarted, InProgress
    }

    private final ContentResolver mContentResolver;
    private final AccountManager mAccountManager;
    private SyncType mSyncType = SyncType.Unknown;
    private volatile SyncStatus mSyncStatus = SyncStatus.NotStarted;
    private volatile boolean mIsSyncCanceled;

    public BaseSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
        mAccountManager = AccountManager.get(context);
    }

    public ContentResolver getContentResolver() {
        return mContentResolver;
    }

    public SyncType getSyncType() {
        return mSyncType;
    }

    public void setSyncType(SyncType syncType) {
        mSyncType = syncType;
    }

    public SyncStatus getSyncStatus() {
        return mSyncStatus;
    }

    public void setSyncStatus(SyncStatus syncStatus) {
        mSyncStatus = syncStatus;
    }

    public boolean isSyncCanceled() {
        return mIsSyncCanceled;
    }

    public void setIsSyncCanceled(boolean isSyncCanceled) {
        mIsSyncCanceled = isSyncCanceled;
    }

    @Override
    public void onSyncCanceled() {
        setIsSyncCanceled(true);
        super.onSyncCanceled();
    }

    /**
     * The stored value of key for the account, or 0 when there is none.
     */
    public long getServerSyncMarker(Account account, String key) {
        String value = mAccountManager.getUserData(account, key);
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    public void setServerSyncMarker(Account account, String key, long value) {
        mAccountManager.setUserData(account, key, Long.toString(value));
    }

    public boolean isInitiallyLoaded(Account account, String key) {
        return getServerSyncMarker(account, key) == 1;
    }

    public void setInitiallyLoaded(Account account, String key, boolean isLoaded) {
        setServerSyncMarker(account, key, isLoaded ? 1 : 0);
    }

    /**
     * Whether a sync of the kind syncFlag names (4 photos, 8 videos) may run: a manual request
     * may; this code has no automatic sync settings, so an automatic one may not.
     */
    public boolean canSync(Bundle extras, Account account, int syncFlag) {
        return extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false);
    }

    /**
     * Shows a notification about the account's sync.
     */
    public void showNotification(String accountName, String message) {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "sync";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    getContext().getString(R.string.notification_channel_sync), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(accountName.hashCode(), new NotificationCompat.Builder(getContext(), channelId)
                .setSmallIcon(android.R.drawable.stat_notify_sync_noanim)
                .setContentTitle(accountName)
                .setContentText(message)
                .build());
    }
}
