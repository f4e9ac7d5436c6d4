/*
 * Checks that a string, after trimming, matches Android's standard e-mail address pattern; null
 * fails.
 */
package com.norlatra.ToolsAndConstants;

import android.util.Patterns;

/**
 * Input checks.
 */
public final class Validators {

    private Validators() {
    }

    public static boolean isEmailCorrect(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
