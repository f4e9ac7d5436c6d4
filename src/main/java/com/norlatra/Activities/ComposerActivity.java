package com.norlatra.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.BuildConstants;

/**
 * The mail composer. Only the FAQ entry point is part of this code.
 */
public class ComposerActivity extends Activity {

    /**
     * An intent that opens the composer on a new message to the support mailbox.
     */
    public static Intent prepareIntentForFAQ(Context context) {
        return new Intent(context, ComposerActivity.class)
                .setAction(Intent.ACTION_SENDTO)
                .setData(Uri.parse("mailto:" + BuildConstants.SUPPORT_EMAIL));
    }
}
