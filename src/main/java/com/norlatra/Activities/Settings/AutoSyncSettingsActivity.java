package com.norlatra.Activities.Settings;

/**
 * The automatic sync options of an account (EXTRA_KEY_ACC_MEMBER_ID). No row of the sync settings
 * screen leads here yet.
 */
public class AutoSyncSettingsActivity extends BasicSettingsActivity {
}
