package com.norlatra;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for the classes that have none at hand.
 */
public class Mail2WorldApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
