package com.norlatra.Adapters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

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
}
