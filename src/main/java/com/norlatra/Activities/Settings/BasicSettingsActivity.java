package com.norlatra.Activities.Settings;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.UserAppSettings;

/**
 * The base of the settings screens: the account whose settings are shown, the dark mode of the
 * user's theme, toasts and the low-storage alert.
 */
public class BasicSettingsActivity extends AppCompatActivity {

    /** The member id (long) of the account to show; without it, the current account. */
    public static final String EXTRA_KEY_ACC_MEMBER_ID = "EXTRA_KEY_ACC_MEMBER_ID";

    protected boolean isDarkMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isDarkMode = new UserAppSettings(this).getTheme() == UserAppSettings.Theme.DARK;
        super.onCreate(savedInstanceState);
    }

    public Account getAccount() {
        AccountEngine accountEngine = new AccountEngine();
        long memberId = getIntent().getLongExtra(EXTRA_KEY_ACC_MEMBER_ID, -1);
        Account account = memberId == -1 ? null : accountEngine.getAccountByMemberId(memberId);
        return account != null ? account : accountEngine.getCurrentAccount();
    }

    public void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    public void showLowStorageAlert() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.low_storage_alert)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
