/*
 * Thin static wrappers over android.util.Log for debug, info and error levels, each passing the
 * tag through unchanged. The message goes through String.valueOf first, and the private
 * constructor keeps the class from being instantiated.
 */
package com.norlatra.utils;

/**
 * The app's logging: android.util.Log, with a null message logged as "null" instead of throwing.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    /**
     * The throwable is passed on as it is, and android.util.Log adds its stack trace to the entry.
     */
    public static void d(String tag, String message, Throwable throwable) {
        android.util.Log.d(tag, String.valueOf(message), throwable);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, String.valueOf(message), throwable);
    }
}
