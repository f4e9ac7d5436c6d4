package com.norlatra.ToolsAndConstants;

/**
 * Small helpers shared across the app.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The first word of a display title ("Ann Lee" gives "Ann").
     */
    public static String parseTitleFirstName(String title) {
        String trimmed = title == null ? "" : title.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(0, space);
    }

    /**
     * Everything after the first word of a display title ("Ann Marie Lee" gives "Marie Lee").
     */
    public static String parseTitleLastName(String title) {
        String trimmed = title == null ? "" : title.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? "" : trimmed.substring(space + 1).trim();
    }
}
