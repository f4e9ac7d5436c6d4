package com.norlatra.utils;

/**
 * The colours of message flags.
 */
public final class MessageFlagUtils {

    /** The colour of each flag code; code 0 and unknown codes have none. */
    private static final String[] FLAG_COLORS = {"", "red", "orange", "yellow", "green", "blue", "purple"};

    private MessageFlagUtils() {
    }

    public static String getFlagColor(int flagCode) {
        return flagCode > 0 && flagCode < FLAG_COLORS.length ? FLAG_COLORS[flagCode] : "";
    }
}
