package com.norlatra.ToolsAndConstants;

import java.util.Locale;

/**
 * Text helpers.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * An offset from GMT as text, such as "GMT+02:00" (or "+0200" without the prefix and the
     * separator). The offset already includes any daylight saving, so inDaylight changes nothing
     * in the text.
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis,
                                               boolean inDaylight) {
        int offsetMinutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.US, "%s%c%02d%s%02d", includeGmt ? "GMT" : "", offsetMillis < 0 ? '-' : '+',
                offsetMinutes / 60, includeMinuteSeparator ? ":" : "", offsetMinutes % 60);
    }
}
