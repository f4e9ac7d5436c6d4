/*
 * Runs a calendar sync for one device account when the sync framework calls onPerformSync. It
 * checks storage, the manual flag and the app account, then makes sure each server calendar exists
 * on the device. Next comes a one-time paged load of all events, then a paged exchange that sends
 * the device's dirty events and writes the server's changes. Two AccountManager entries tie runs
 * together: the revision saved under ACCOUNT_CALENDAR_SERVER_TIME and the initial-load flag. The
 * shared cancel flag is polled before every page and reset when the run ends.
 */
package com.norlatra.Adapters;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.CalendarEvent;
import com.norlatra.ToolsAndConstants.StorageUtils;
import com.norlatra.Wrappers.ContentProviderWrapper.DeviceCalendarWrapper;
import com.norlatra.Wrappers.NetworkWrappers.SyncCalendarNetworkWrapper;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarItemModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarRootModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResItem;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-way calendar sync for one device account, on manual requests: the server's calendars, then
 * all events once per account, then the exchange of changes since the saved revision marker.
 */
public class CalendarSyncAdapter extends BaseSyncAdapter {

    private static final String SYNC_INITIAL_CALENDAR_LOADED_MARKER_KEY = "SYNC_INITIAL_CALENDAR_LOADED_MARKER_KEY";

    /**
     * Added to a server calendar id to give its device calendar id, and taken off again for the
     * server, so that server calendars do not collide with the device's own.
     */
    private static final int CALENDAR_ID_OFFSET = 100000;

    private static final int PAGE_SIZE = 100;

    public CalendarSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        setSyncType(SyncType.Calendars);
        setSyncStatus(SyncStatus.NotStarted);
        Log.i("SyncProcess", "CalendarSyncAdapter()");
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Log.i("SyncProcess", "CalendarSyncAdapter Account name: " + account.name + " Account type: " + account.type);

        if (StorageUtils.isInternalStorageSpaceRunningOut()) {
            Log.i("SyncProcess", "CalendarSyncAdapter LOW STORAGE!");
            return;
        }
        // Automatic syncs stop here without touching any marker; only a request carrying
        // SYNC_EXTRAS_MANUAL goes on.
        if (!extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false)) {
            return;
        }
        // The device account name is matched as the app account's email; no match, or an account
        // with calendar sync off, ends the run before the status changes.
        com.norlatra.Model.Account currentAccount = new AccountEngine().getAccountByEmail(account.name);
        if (currentAccount == null || !currentAccount.getCalendarsSynchronizable()) {
            return;
        }

        setSyncStatus(SyncStatus.InProgress);
        try {
            SyncCalendarNetworkWrapper wrapper = new SyncCalendarNetworkWrapper(getContext());
            List<CalendarItemModel> calendars = wrapper.calendarsLoading(currentAccount.getAccountEmail(),
                    currentAccount.getToken(), currentAccount.getMemberId());
            // A null list means the request failed; throwing InterruptedException sends control to
            // the catch below, so no marker is written in this run.
            if (calendars == null) {
                throw new InterruptedException("Calendars could not be loaded: " + wrapper.getErrorMsgCollector().getErrorReason());
            }
            for (CalendarItemModel calendar : calendars) {
                // With the offset of 100000, server calendar 7 becomes device calendar 100007.
                DeviceCalendarWrapper.ensureCalendarExists(getContext(), account, calendar, CALENDAR_ID_OFFSET);
            }

            // Read before the initial-load check; on the first run it is replaced by the value the
            // full load returns.
            long marker = getServerSyncMarker(account, "ACCOUNT_CALENDAR_SERVER_TIME");
            if (!isInitiallyLoaded(account, SYNC_INITIAL_CALENDAR_LOADED_MARKER_KEY)) {
                marker = loadAllEvents(account, currentAccount, wrapper);
                setServerSyncMarker(account, "ACCOUNT_CALENDAR_SERVER_TIME", marker);
                // The flag is saved only after the loaded marker, so a failed full load leaves it
                // unset and the next run loads everything again. Once it is set, a failure in the
                // exchange below does not repeat the full load.
                setInitiallyLoaded(account, SYNC_INITIAL_CALENDAR_LOADED_MARKER_KEY, true);
            }

            // Collected once, sent with every page of the exchange, then used again to clear their
            // flags after the new marker is stored.
            List<CalendarEvent> dirtyEvents = DeviceCalendarWrapper.getDirtyEvents(getContext(), account, CALENDAR_ID_OFFSET);
            marker = syncEvents(account, currentAccount, wrapper, marker, dirtyEvents);
            setServerSyncMarker(account, "ACCOUNT_CALENDAR_SERVER_TIME", marker);
            // The argument order of clearSyncFlags is the account type, then the account name.
            DeviceCalendarWrapper.clearSyncFlags(getContext(), dirtyEvents, account.type, account.name);
            // Reached only when every step above finished without an InterruptedException.
            setServerSyncMarker(account, "ACCOUNT_CALENDAR_LAST_SYNC", System.currentTimeMillis());
        } catch (InterruptedException e) {
            Log.e("SyncProcess", "InterruptedException", e);
        } finally {
            // Runs on every exit after InProgress was set, so a cancel raised during this run does
            // not stop the next one.
            setIsSyncCanceled(false);
            setSyncStatus(SyncStatus.NotStarted);
        }
    }

    /**
     * Pages through every event of the account until an empty page, then writes them all.
     */
    private long loadAllEvents(Account account, com.norlatra.Model.Account currentAccount,
                               SyncCalendarNetworkWrapper wrapper) throws InterruptedException {
        List<CalendarEvent> events = new ArrayList<>();
        // Starts at 0 and keeps the highest maxrev seen, including that of the final empty page.
        long maxRevision = 0;
        for (int page = 1; ; page++) {
            if (isSyncCanceled()) {
                throw new InterruptedException("Sync Canceled while loading events");
            }
            CalendarRootModel model = wrapper.initialEventsLoading(currentAccount.getAccountEmail(),
                    currentAccount.getToken(), page, PAGE_SIZE, currentAccount.getMemberId());
            if (model == null) {
                throw new InterruptedException("Events could not be loaded: " + wrapper.getErrorMsgCollector().getErrorReason());
            }
            maxRevision = Math.max(maxRevision, model.getMaxrev());
            if (model.getCount() == 0) {
                break;
            }
            for (ResItem item : model.getItems()) {
                events.add(CalendarEvent.valueOf(item, CALENDAR_ID_OFFSET));
            }
        }
        // Nothing is written to the device until every page has arrived, so a cancel or failure
        // midway writes none of the loaded events.
        return DeviceCalendarWrapper.updateEvents(getContext(), account.name, events, maxRevision);
    }

    /**
     * Sends the device's changes with every page and writes each page of the server's changes;
     * gives the new revision marker.
     */
    private long syncEvents(Account account, com.norlatra.Model.Account currentAccount, SyncCalendarNetworkWrapper wrapper,
                            long marker, List<CalendarEvent> dirtyEvents) throws InterruptedException {
        // Becomes whatever updateEvents returns for each page, given the larger of the current
        // value and that page's maxrev.
        long revision = marker;
        int loaded = 0;
        for (int page = 1; ; page++) {
            if (isSyncCanceled()) {
                throw new InterruptedException("Sync Canceled while syncing events");
            }
            // Every page is requested with the marker from the start of the exchange, not the
            // revision reached so far, and carries the same dirty events.
            CalendarRootModel model = wrapper.syncEvents(account, currentAccount.getToken(), page, PAGE_SIZE, marker,
                    dirtyEvents, currentAccount.getMemberId());
            if (model == null) {
                throw new InterruptedException("Events could not be synced: " + wrapper.getErrorMsgCollector().getErrorReason());
            }
            List<CalendarEvent> events = new ArrayList<>();
            for (ResItem item : model.getItems()) {
                events.add(CalendarEvent.valueOf(item, CALENDAR_ID_OFFSET));
            }
            revision = DeviceCalendarWrapper.updateEvents(getContext(), account.name, events, Math.max(revision, model.getMaxrev()));
            loaded += model.getCount();
            // Stops on an empty page or once the counted items reach the server's total. With a
            // total of 250 and pages of 100, the counts 100, 200 and 250 end it on page 3.
            if (model.getCount() == 0 || loaded >= model.getTotal()) {
                return revision;
            }
        }
    }
}
