package com.norlatra.ToolsAndConstants;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free-space checks of the device's storage.
 */
public final class StorageUtils {

    /** Below this many free bytes a storage counts as running out. */
    private static final long LOW_STORAGE_BYTES = 50L * 1024 * 1024;

    private StorageUtils() {
    }

    public static boolean isInternalStorageSpaceRunningOut() {
        return isRunningOut(Environment.getDataDirectory());
    }

    public static boolean isExternalStorageSpaceRunningOut() {
        return isRunningOut(Environment.getExternalStorageDirectory());
    }

    private static boolean isRunningOut(File path) {
        return new StatFs(path.getPath()).getAvailableBytes() < LOW_STORAGE_BYTES;
    }
}
