package com.norlatra.Wrappers.NetworkWrappers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.AppSettings;
import com.norlatra.ToolsAndConstants.BuildConstants;
import com.norlatra.utils.Log;

/**
 * What the network wrappers share: the connectivity check, the error messages and the reason of
 * the last failure, and the device data that every request sends.
 */
public class BasicsNetworkWrapper {

    private static final String TAG = "BasicsNetworkWrapper";

    public enum ErrorMsgType {
        NO_INTERNET_CONNECTION_ERROR, CONNECTION_TROUBLE, SERVICE_TEMPORARY_UNAVAILABLE
    }

    /**
     * Keeps the reason of the last failed request for the caller to read.
     */
    public static class ErrorMsgCollector {
        private String errorReason;

        public String getErrorReason() {
            return errorReason;
        }

        public void setErrorReason(String errorReason) {
            this.errorReason = errorReason;
        }
    }

    private final ErrorMsgCollector errorMsgCollector = new ErrorMsgCollector();

    protected String mAndroidID;
    protected String mRegisteredGCMDeviceId;

    public ErrorMsgCollector getErrorMsgCollector() {
        return errorMsgCollector;
    }

    public static boolean isInternetConnected() {
        ConnectivityManager manager = (ConnectivityManager) Mail2WorldApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getErrorMsg(ErrorMsgType type, Context context) {
        switch (type) {
            case NO_INTERNET_CONNECTION_ERROR:
                return context.getString(R.string.error_no_internet_connection);
            case CONNECTION_TROUBLE:
                return context.getString(R.string.error_connection_trouble);
            default:
                return context.getString(R.string.error_service_temporary_unavailable);
        }
    }

    public void obtainError(Context context, Exception e) {
        Log.e(TAG, "Request failed: " + e.getMessage(), e);
    }

    /**
     * Fills the device id and the push registration id that the requests send.
     */
    public void prepareRestData(Context context, long memberId, AccountEngine accountEngine) {
        mAndroidID = BuildConstants.PREFIX_DEVICE_ID
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mRegisteredGCMDeviceId = new AppSettings(context).getRegisteredGCMDeviceId();
    }
}
