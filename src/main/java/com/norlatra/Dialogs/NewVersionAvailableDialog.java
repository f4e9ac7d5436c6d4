/*
 * Shows an alert saying a newer version of the app is available, naming the app and the version
 * passed in. Confirming opens the app's store page and declining only closes the dialog. Create it
 * with getInstance, because onCreateDialog reads the version name from the arguments bundle that
 * getInstance fills.
 */
package com.norlatra.Dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.R;

public class NewVersionAvailableDialog extends DialogFragment {
    public static final String ARGS_VERSION_NAME = "version_name";

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public NewVersionAvailableDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialogStyle);
        builder.setTitle(R.string.new_version_title);
        // The message string takes two format arguments: the app name and the version name from
        // the arguments.
        builder.setMessage(Mail2WorldApplication.getAppContext().getString(R.string.new_version_available, getString(R.string.app_name), getArguments().getString(ARGS_VERSION_NAME)))
                .setPositiveButton(R.string.update_app_from_market, (dialog, id) -> {
                    openPlayMarket();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.update_app_cancel, (dialog, id) -> {
                    dialog.dismiss();
                });
        return builder.create();
    }

    private void openPlayMarket() {
        final String appPackageName = Mail2WorldApplication.getAppContext().getPackageName();
        try {
            // Tries the market: scheme first. If no installed activity handles it, the catch falls
            // back to the https store page. Both use the running app's package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Stores the version under ARGS_VERSION_NAME so onCreateDialog can read it after the fragment
     * is re-created.
     */
    public static NewVersionAvailableDialog getInstance(String versionName) {
        Bundle args = new Bundle();
        args.putString(ARGS_VERSION_NAME, versionName);
        NewVersionAvailableDialog dialog = new NewVersionAvailableDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
