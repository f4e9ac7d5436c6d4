package com.norlatra.Activities.login;

import android.content.Context;

import com.norlatra.Mail2WorldApplication;

/**
 * The login screen. Only its context accessor is part of this code.
 */
public class Connect {

    public static Context getContext() {
        return Mail2WorldApplication.getAppContext();
    }
}
