/*
 * Wraps three sync calls to the server: the calendar list, one page of every event, and a two-way
 * exchange of changed events. Each call is built from a request model and run through one shared
 * executor. Every request carries the email, token and device type "1". Each method refreshes the
 * device id with prepareRestData before creating the call, because the call takes mAndroidID as an
 * argument. The executor checks connectivity, runs the call synchronously and lets the
 * authorization interceptor inspect the status code, then maps each failure to null.
 */
package com.norlatra.Wrappers.NetworkWrappers;

import android.accounts.Account;
import android.content.Context;

import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.CalendarEvent;
import com.norlatra.retrofitHelper.M2WRestApiService;
import com.norlatra.retrofitHelper.interceptor.NotAuthorizedUserInterceptor;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarItemModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarRectRootModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarRootModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.ReqItem;
import com.norlatra.retrofitHelper.netModel.calendarModel.RequestCalendarRootModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Synchronization of calendars and events with the server. Each call gives null when it fails,
 * with the reason left in getErrorMsgCollector.
 */
public class SyncCalendarNetworkWrapper extends BasicsNetworkWrapper {

    private final Context mContext;

    public SyncCalendarNetworkWrapper(Context context) {
        mContext = context;
    }

    /**
     * The account's calendars on the server.
     */
    public List<CalendarItemModel> calendarsLoading(String email, String token, long subkey) {
        RequestCalendarRootModel request = new RequestCalendarRootModel();
        request.setEmail(email);
        request.setToken(token);
        request.setDeviceType("1");
        prepareRestData(mContext, -1, new AccountEngine());
        return execute(M2WRestApiService.createM2WSyncRestService().calendarsLoading(request, "1", mAndroidID), subkey, email);
    }

    /**
     * One page of every event of the account.
     */
    public CalendarRootModel initialEventsLoading(String email, String token, int pagenumber, int pagelength, long subkey) {
        RequestCalendarRootModel request = new RequestCalendarRootModel();
        request.setEmail(email);
        request.setToken(token);
        request.setPagenumber(pagenumber);
        request.setPagelength(pagelength);
        request.setIncludecontent(true);
        // Unlike syncEvents, this request sets init and sends neither a revision nor items.
        request.setInit(true);
        request.setDeviceType("1");
        prepareRestData(mContext, -1, new AccountEngine());
        return execute(M2WRestApiService.createM2WSyncRestService().initialEventsLoading(request, "1", mAndroidID), subkey, email);
    }

    /**
     * Sends the device's changed events (again with every page) and answers one page of the
     * server's changes from the revision after "from".
     */
    public CalendarRootModel syncEvents(Account account, String token, int pagenumber, int pagelength, long from,
                                        List<CalendarEvent> eventsToUpload, long subkey) {
        // Each changed event is converted to a ReqItem, and an empty list sends no items.
        List<ReqItem> items = new ArrayList<>();
        for (CalendarEvent event : eventsToUpload) {
            items.add(event.toItem());
        }
        CalendarRectRootModel request = new CalendarRectRootModel();
        request.setEmail(account.name);
        request.setToken(token);
        // The request starts at the revision after the last one known, so a from of 41 sends 42.
        request.setFrom(from + 1);
        request.setPagenumber(pagenumber);
        request.setPagelength(pagelength);
        request.setIncludecontent(true);
        request.setSkiptwins(true);
        request.setItems(items);
        request.setDeviceType("1");
        prepareRestData(mContext, -1, new AccountEngine());
        return execute(M2WRestApiService.createM2WSyncRestService().syncEvents(request, "1", mAndroidID), subkey, account.name);
    }

    private <T> T execute(Call<T> call, long subkey, String email) {
        // Checked before execute, so an offline device gets null without a network attempt.
        if (!isInternetConnected()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR, mContext));
            return null;
        }
        try {
            // Runs synchronously on the calling thread, so callers must not be on Android's main
            // thread.
            Response<T> response = call.execute();
            // On an authorization failure, the method returns null with the connection-trouble
            // message rather than throwing.
            if (new NotAuthorizedUserInterceptor(subkey, email).processNotAuthorizedError(response.code())) {
                getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, mContext));
                return null;
            }
            // Any other error status returns the body Retrofit parsed, which is null for
            // unsuccessful responses, and sets no error reason.
            return response.body();
        } catch (Exception e) {
            // Any exception, including I/O and parsing failures, is logged and reported as the
            // service being temporarily unavailable.
            obtainError(mContext, e);
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.SERVICE_TEMPORARY_UNAVAILABLE, mContext));
            return null;
        }
    }
}
