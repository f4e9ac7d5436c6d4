package com.norlatra.retrofitHelper.interceptor;

import com.norlatra.utils.Log;

/**
 * Tells whether a server answer means that the account's token is no longer accepted.
 */
public class NotAuthorizedUserInterceptor {

    private static final String TAG = "NotAuthorizedUser";
    private static final int HTTP_UNAUTHORIZED = 401;

    private final long subkey;
    private final String email;

    public NotAuthorizedUserInterceptor(long subkey, String email) {
        this.subkey = subkey;
        this.email = email;
    }

    public boolean processNotAuthorizedError(int httpCode) {
        if (httpCode != HTTP_UNAUTHORIZED) {
            return false;
        }
        Log.i(TAG, "Not authorized: " + email + " (" + subkey + ")");
        return true;
    }
}
