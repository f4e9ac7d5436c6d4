package com.norlatra.utils;

import android.graphics.Color;

/**
 * Helpers for showing messages.
 */
public final class MessagesUtils {

    /** The avatar colours; an address always gets the same one. */
    private static final int[] AVATAR_COLORS = {
            Color.rgb(229, 57, 53), Color.rgb(216, 27, 96), Color.rgb(142, 36, 170), Color.rgb(57, 73, 171),
            Color.rgb(30, 136, 229), Color.rgb(0, 137, 123), Color.rgb(67, 160, 71), Color.rgb(244, 81, 30)};

    private MessagesUtils() {
    }

    public static int getColorByString(String text) {
        return AVATAR_COLORS[Math.floorMod(text == null ? 0 : text.toLowerCase().hashCode(), AVATAR_COLORS.length)];
    }
}
