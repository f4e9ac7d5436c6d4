/*
 * Shows a settings screen of per-type sync toggles for the current account and starts or cancels
 * manual syncs through the platform ContentResolver sync framework. onResume rebuilds the rows
 * (contacts and calendar) from the stored Account, enables the sync button when any row is
 * checked, and calls checkSyncState. checkSyncState asks isSyncPending/isSyncActive for each row's
 * authority to drive progress spinners, last-sync text read from AccountManager user data, and the
 * in-progress set that decides whether the button reads Sync now or Cancel. A status-change
 * listener added in onResume and removed in onPause reruns that check on the UI thread. Enabling a
 * type first obtains its runtime permissions before AccountEngine stores the choice, and a
 * non-exported receiver turns "delete_image" broadcasts into a system prompt to delete that
 * MediaStore image.
 */
package com.norlatra.Activities.Settings;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Activities.login.Connect;
import com.norlatra.Adapters.BaseSyncAdapter;
import com.norlatra.Adapters.SettingsListAdapter;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.StorageUtils;
import com.norlatra.Wrappers.NetworkWrappers.BasicsNetworkWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class SyncSettingsActivity extends BasicSettingsActivity implements View.OnClickListener, SettingsListAdapter.IOnItemClickListener {

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult maps each code back
     * to the settings row that asked for it.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 0;
    private static final int REQUEST_CALENDAR_PERMISSION = 1;
    private static final int REQUEST_PHOTO_PERMISSION = 2;
    private static final int REQUEST_VIDEO_PERMISSION = 3;
    private static final int REQUEST_DOCUMENTS_PERMISSION = 4;


    private SettingsListAdapter m_Adapter = null;
    private Button m_SyncBtn = null;
    /**
     * Sync types currently seen as queued or running; while it is non-empty the button acts as
     * Cancel. requestSync and checkSyncState add to it, and cancelSync and checkSyncState remove
     * from it.
     */
    private HashSet<BaseSyncAdapter.SyncType> m_arrSyncOptionsInProgress = new HashSet<>();
    /**
     * Handle returned by addStatusChangeListener in onResume; onPause hands it back so each
     * resume/pause pair adds and removes exactly one listener.
     */
    private Object mHandleSyncState = null;
    private BroadcastReceiver mDeleteImageReceiver = null;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. The callback runs after the system delete-confirmation
     * dialog closes, and only RESULT_OK (the user confirmed) shows the toast.
     */
    ActivityResultLauncher<IntentSenderRequest> deleteResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        Toast.makeText(Connect.getContext(), "Image deleted.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_options_settings_list);
        initActivity();
        // Not exported, so broadcasts from other apps cannot reach it; the "id" extra is treated
        // as a MediaStore image row id and handed to remove.
        ContextCompat.registerReceiver(this, mDeleteImageReceiver = new BroadcastReceiver() {
             @Override
             public void onReceive(Context context, Intent intent) {
                Bundle bundle=intent.getExtras();
                // Bundle.getLong returns 0 when the "id" key is absent.
                long id=bundle.getLong("id");
                remove(id);
                 }
        }, new IntentFilter("delete_image"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate; without it the receiver would leak past the
        // activity.
        unregisterReceiver(mDeleteImageReceiver);
        super.onDestroy();
    }

    /**
     * Builds a content URI for the image on the external volume (id 42 ends in
     * .../images/media/42) and asks MediaStore for a delete request, a PendingIntent for a system
     * dialog in which the user confirms. Launching it through deleteResultLauncher reports the
     * outcome. Below API 30 (R) createDeleteRequest does not exist, so the method does nothing
     * there.
     */
    public void remove(long id){
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id);
            List<Uri> uriList = new ArrayList<>();
            uriList.add(uri);
            PendingIntent editPendingIntent = MediaStore.createDeleteRequest(getContentResolver(), uriList);
            IntentSender sender = editPendingIntent.getIntentSender();
            IntentSenderRequest senderRequest = new IntentSenderRequest.Builder(sender)
                    .setFillInIntent(null)
                    .setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, 0)
                    .build();
            deleteResultLauncher.launch(senderRequest);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilt on every resume so the rows show the account's stored values and last-sync times
        // after returning from another screen.
        m_Adapter.setListOfSettings(initContent());
        m_Adapter.setMode(isDarkMode);
        m_Adapter.notifyDataSetChanged();
        // Runs before checkSyncState: this enables or disables the button from the checked rows,
        // then checkSyncState sets its label.
        onChangeSettings();
        checkSyncState();

        final Account account = getAccount();
        // The callback fires on a background thread for active or pending changes in any account's
        // syncs, so the view work is posted with runOnUiThread. The account is read once per
        // resume.
        mHandleSyncState = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE | ContentResolver.SYNC_OBSERVER_TYPE_PENDING, status ->
        {
            if (account != null)
            {
                runOnUiThread(() -> checkSyncState());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener stops status callbacks from touching rows and the button while the
        // activity is paused.
        ContentResolver.removeStatusChangeListener(mHandleSyncState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The row's current checked state is stored through changeSettings only when the first
        // grant result is PERMISSION_GRANTED; otherwise a toast is shown and nothing is stored.
        SettingsItem settingsItem = null;
        switch (requestCode)
        {
            case REQUEST_CONTACTS_PERMISSION:
                settingsItem = m_Adapter.getItemByType(SettingsViewModel.Accounts.Account.Sync.SYNC_CONTACTS);
                break;

            case REQUEST_CALENDAR_PERMISSION:
                settingsItem = m_Adapter.getItemByType(SettingsViewModel.Accounts.Account.Sync.SYNC_CALENDAR);
                break;

            case REQUEST_PHOTO_PERMISSION:
                settingsItem = m_Adapter.getItemByType(SettingsViewModel.Accounts.Account.Sync.SYNC_PHOTO);
                break;

            case REQUEST_VIDEO_PERMISSION:
                settingsItem = m_Adapter.getItemByType(SettingsViewModel.Accounts.Account.Sync.SYNC_VIDEO);
                break;
        }
        // Request codes without a case, or types with no row in the adapter, leave settingsItem
        // null, and the result is ignored.
        if (settingsItem != null)
        {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                changeSettings(settingsItem);
                onChangeSettings();
            } else {
                showToast(getString(R.string.sync_settings_permission_denied), Toast.LENGTH_LONG);
            }
        }
    }

    // initialization
    private void initActivity()
    {
        // Wires the action bar, the sync button and the settings list; onResume fills the adapter,
        // so this must run in onCreate first.
        CustomActionBar actionBar = findViewById(R.id.CustomActionBar);
        actionBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS, isDarkMode);
        actionBar.setTitle(R.string.sync_settings_activity_name);
        actionBar.setOnUpButtonClickListener(v -> onBackPressed());

        m_SyncBtn = findViewById(R.id.btnSyncNow);
        m_SyncBtn.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.RecyclerViewSettingsList);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the frequent notifyItemChanged calls from checkSyncState redraw
        // rows without change animations.
        recyclerView.setItemAnimator(null);
        m_Adapter = new SettingsListAdapter(this);
        m_Adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(m_Adapter);
    }
    /**
     * Builds the list shown on resume: an empty list when there is no account, otherwise contacts
     * and calendar rows whose second line is the formatted last-sync time (empty if never synced)
     * and whose checked state comes from the Account.
     */
    private ArrayList<SettingsItem> initContent()
    {
        ArrayList<SettingsItem> tmp = new ArrayList<>();
        Account account = getAccount();

        if (account == null)
        {
            return tmp;
        }

        android.accounts.Account androidAccount = new android.accounts.Account(account.getAccountEmail(), getString(R.string.account_type));

        SettingsItem settingsItem;

        Bundle extraData = new Bundle();
        // Only the first row gets this padding key, which the adapter reads as a dimension
        // resource id.
        extraData.putInt("ITEM_ADD_PADDING_TOP", R.dimen.activity_settings_item_first_padding);

        settingsItem = new SettingsItem(SettingsViewModel.Accounts.Account.Sync.SYNC_CONTACTS,
                                        5,
                                        getResources().getString(R.string.sync_settings_contacts),
                                        getFormattedLastSync(androidAccount, "ACCOUNT_CONTACTS_LAST_SYNC"),
                                        account.getContactsSynchronizable());
        settingsItem.setExtraData(extraData);

        tmp.add(settingsItem);

        // A fresh Bundle, so the calendar row neither inherits the padding key nor shares the
        // ITEM_SHOW_PROGRESS flag that checkSyncState writes into each row's extras.
        extraData = new Bundle();

        settingsItem = new SettingsItem(SettingsViewModel.Accounts.Account.Sync.SYNC_CALENDAR,
                5,
                getResources().getString(R.string.sync_settings_calendars),
                getFormattedLastSync(androidAccount, "ACCOUNT_CALENDAR_LAST_SYNC"),
                account.getCalendarsSynchronizable());
        settingsItem.setExtraData(extraData);

        tmp.add(settingsItem);

        return tmp;
    }

    // RecyclerView OnItemClickListener
    @Override
    public void onClick(RecyclerView.ViewHolder viewHolder, SettingsItem settingsItem)
    {
        // Rows arrive with their new checked state. Turning a type on with any of its permissions
        // missing only requests them and returns; onRequestPermissionsResult then stores the
        // change. Turning a type off never needs a permission.
        if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_CONTACTS)
        {
            if (settingsItem.isChecked() && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED))
            {
                ActivityCompat.requestPermissions(SyncSettingsActivity.this, new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
                return;
            }

            changeSettings(settingsItem);
            onChangeSettings();
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_CALENDAR)
        {
            if (settingsItem.isChecked() && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED))
            {
                ActivityCompat.requestPermissions(SyncSettingsActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, REQUEST_CALENDAR_PERMISSION);
                return;
            }

            changeSettings(settingsItem);
            onChangeSettings();
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_PHOTO)
        {
            if (settingsItem.isChecked() && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
            {
                ActivityCompat.requestPermissions(SyncSettingsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PHOTO_PERMISSION);
                return;
            }

            changeSettings(settingsItem);
            onChangeSettings();
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_VIDEO)
        {
            if (settingsItem.isChecked() && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
            {
                ActivityCompat.requestPermissions(SyncSettingsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_VIDEO_PERMISSION);
                return;
            }

            changeSettings(settingsItem);
            onChangeSettings();
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_AUTO)
        {
            // The auto-sync row opens its own screen and passes the account's member id, stored
            // nowhere on this screen.
            Intent intent = new Intent(SyncSettingsActivity.this, AutoSyncSettingsActivity.class);
            intent.putExtra("EXTRA_KEY_ACC_MEMBER_ID", getAccount().getMemberId());
            startActivity(intent);
        }
    }
    /**
     * Stores the row's checked state by member id through AccountEngine. When the type is turned
     * off it also cancels any queued or running sync for that authority. Turning a type on starts
     * no sync.
     */
    private void changeSettings(SettingsItem settingsItem)
    {
        AccountEngine engine = new AccountEngine();
        Account account = getAccount();

        android.accounts.Account androidAccount = new android.accounts.Account(account.getAccountEmail(), getString(R.string.account_type));
        String authorityName = null;

        if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_CONTACTS)
        {
            authorityName = getString(R.string.system_contacts_provider_authority);
            engine.setSyncContacts(account.getMemberId(), settingsItem.isChecked());
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_CALENDAR)
        {
            authorityName = getString(R.string.calendar_provider_authority);
            engine.setSyncCalendar(account.getMemberId(), settingsItem.isChecked());
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_PHOTO)
        {
            authorityName = getString(R.string.media_photo_authority);
            engine.setSyncPhoto(account.getMemberId(), settingsItem.isChecked());
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_VIDEO)
        {
            authorityName = getString(R.string.media_video_authority);
            engine.setSyncVideo(account.getMemberId(), settingsItem.isChecked());
        }

        // authorityName stays null for types without a case, so nothing is cancelled for them.
        if (!settingsItem.isChecked() && authorityName != null)
        {
            ContentResolver.cancelSync(androidAccount, authorityName);
        }
    }

    // Button OnClickListener
    @Override
    public void onClick(View v)
    {
        // The storage check runs before both branches, so while space is low the button can
        // neither start nor cancel a sync.
        if (v.getId() == R.id.btnSyncNow)
        {
            // check memory
            if (StorageUtils.isInternalStorageSpaceRunningOut() || StorageUtils.isExternalStorageSpaceRunningOut())
            {
                showLowStorageAlert();
                return;
            }

            if (!m_arrSyncOptionsInProgress.isEmpty())
            {
                cancelSync();
            } else
            {
                requestSync();
            }
        }
    }
    /**
     * Cancels contacts and calendar syncs only for rows that are checked and drops them from the
     * in-progress set. The button label is not changed here; checkSyncState updates it on the next
     * status callback or resume.
     */
    private void cancelSync()
    {
        // get account
        Account account = getAccount();
        android.accounts.Account andAcc = new android.accounts.Account(account.getAccountEmail(), getString(R.string.account_type));

        // Sync options
        String contactsAuthority = getString(R.string.system_contacts_provider_authority);
        String calendarAuthority = getString(R.string.calendar_provider_authority);

        if (m_Adapter.getItemByType(SettingsViewModel.Accounts.Account.Sync.SYNC_CONTACTS).isChecked())
        {
            m_arrSyncOptionsInProgress.remove(BaseSyncAdapter.SyncType.Contacts);
            ContentResolver.cancelSync(andAcc, contactsAuthority);
        }
        if (m_Adapter.getItemByType(SettingsViewModel.Accounts.Account.Sync.SYNC_CALENDAR).isChecked())
        {
            m_arrSyncOptionsInProgress.remove(BaseSyncAdapter.SyncType.Calendars);
            ContentResolver.cancelSync(andAcc, calendarAuthority);
        }
    }

    private void requestSync()
    {
        // get account
        Account account = getAccount();
        android.accounts.Account andAcc = new android.accounts.Account(account.getAccountEmail(), getString(R.string.account_type));

        // Sync options
        String contactsAuthority = getString(R.string.system_contacts_provider_authority);
        String calendarAuthority = getString(R.string.calendar_provider_authority);


        // MANUAL makes the framework run the sync even when automatic sync is off; EXPEDITED puts
        // it at the front of the queue.
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);


        // When offline, nothing is requested or added to the set; a toast explains the connection
        // problem.
        if (BasicsNetworkWrapper.isInternetConnected())
        {
            if (m_Adapter.getItemByType(SettingsViewModel.Accounts.Account.Sync.SYNC_CONTACTS).isChecked())
            {
                m_arrSyncOptionsInProgress.add(BaseSyncAdapter.SyncType.Contacts);
                ContentResolver.requestSync(andAcc, contactsAuthority, bundle);
            }
            if (m_Adapter.getItemByType(SettingsViewModel.Accounts.Account.Sync.SYNC_CALENDAR).isChecked())
            {
                m_arrSyncOptionsInProgress.add(BaseSyncAdapter.SyncType.Calendars);
                ContentResolver.requestSync(andAcc, calendarAuthority, bundle);
            }
        }
        else
        {
            showToast(BasicsNetworkWrapper.getErrorMsg(BasicsNetworkWrapper.ErrorMsgType.CONNECTION_TROUBLE, this), Toast.LENGTH_LONG);
        }

        // The label becomes Cancel only when some type is tracked as in progress, which may
        // include types added before this call.
        if (!m_arrSyncOptionsInProgress.isEmpty())
        {
            m_SyncBtn.setText(R.string.cancel);
        }
    }

    /**
     * Enables the sync button only when at least one row is checked; an empty list leaves it
     * disabled.
     */
    private void onChangeSettings()
    {
        boolean isSyncOptionChecked = false;

        for (SettingsItem settingsItem : m_Adapter.getListOfSettings())
        {
            if (settingsItem.isChecked())
            {
                isSyncOptionChecked = true;
                break;
            }
        }

        m_SyncBtn.setEnabled(isSyncOptionChecked);
    }
    /**
     * For each row, picks its SyncType, last-sync key and authority, refreshes the last-sync text,
     * and records whether a sync is queued or running. Rows of other types keep Unknown and count
     * as idle.
     */
    private void checkSyncState()
    {
        Account account = getAccount();
        if (account == null)
        {
            return;
        }
        android.accounts.Account andAcc = new android.accounts.Account(account.getAccountEmail(), getString(R.string.account_type));

        for (SettingsItem item : m_Adapter.getListOfSettings())
        {
            boolean syncActive = false;
            BaseSyncAdapter.SyncType currentType = BaseSyncAdapter.SyncType.Unknown;

            if (item.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_CONTACTS)
            {
                currentType = BaseSyncAdapter.SyncType.Contacts;
                item.setSecondLine(getFormattedLastSync(andAcc, "ACCOUNT_CONTACTS_LAST_SYNC"));
                syncActive = checkSyncState(andAcc, getString(R.string.system_contacts_provider_authority));
            }
            else if (item.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_CALENDAR)
            {
                currentType = BaseSyncAdapter.SyncType.Calendars;
                item.setSecondLine(getFormattedLastSync(andAcc, "ACCOUNT_CALENDAR_LAST_SYNC"));
                syncActive = checkSyncState(andAcc, getString(R.string.calendar_provider_authority));
            }
            else if (item.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_PHOTO)
            {
                currentType = BaseSyncAdapter.SyncType.Photos;
                item.setSecondLine(getFormattedLastSync(andAcc, "ACCOUNT_PHOTO_LAST_SYNC"));
                syncActive = checkSyncState(andAcc, getString(R.string.media_photo_authority));
            }
            else if (item.getItemType() == SettingsViewModel.Accounts.Account.Sync.SYNC_VIDEO)
            {
                currentType = BaseSyncAdapter.SyncType.Videos;
                item.setSecondLine(getFormattedLastSync(andAcc, "ACCOUNT_VIDEO_LAST_SYNC"));
                syncActive = checkSyncState(andAcc, getString(R.string.media_video_authority));
            }

            // A negative position means the row is not in the adapter, and the row is skipped.
            int itemPositionInAdapter = m_Adapter.getItemPositionByType(item.getItemType());

            if (itemPositionInAdapter >= 0)
            {
                item.getExtraData().putBoolean("ITEM_SHOW_PROGRESS", syncActive);
                if (syncActive)
                {
                    // While a sync runs, the second line is blanked so only the progress indicator
                    // shows.
                    item.setSecondLine("");
                }
                m_Adapter.notifyItemChanged(itemPositionInAdapter);
                if (syncActive)
                {
                    m_arrSyncOptionsInProgress.add(currentType);
                } else
                {
                    m_arrSyncOptionsInProgress.remove(currentType);
                }

                // The label is recomputed after every row, so the value after the last row wins:
                // contacts running and calendar idle gives the set {Contacts} and the label
                // Cancel.
                if (m_arrSyncOptionsInProgress.isEmpty())
                {
                    m_SyncBtn.setText(R.string.sync_options_sync_now);
                } else
                {
                    m_SyncBtn.setText(R.string.cancel);
                }
            }
        }
    }
    /**
     * A sync counts as running while it is queued or executing.
     */
    private boolean checkSyncState(android.accounts.Account andAcc, String authority)
    {
        // Pending means queued but not yet started; both states count as running for the spinner
        // and the Cancel label.
        boolean isPending = ContentResolver.isSyncPending(andAcc, authority);
        boolean isActive = ContentResolver.isSyncActive(andAcc, authority);

        return isPending || isActive;
    }

    /**
     * Reads the account's user data under the given key as a decimal string of epoch milliseconds.
     * A missing or empty value returns 0, and a value that is not a number makes Long.parseLong
     * throw NumberFormatException.
     */
    public long getLastSync(android.accounts.Account andAcc, String syncType)
    {
        final AccountManager am = AccountManager.get(this);
        String userDataStr = am.getUserData(andAcc, syncType);

        if(!TextUtils.isEmpty(userDataStr))
        {
            return Long.parseLong(userDataStr);
        }

        return 0;
    }
    /**
     * Returns an empty string when getLastSync gives 0 or less, so never-synced rows show no time.
     * Otherwise the time is formatted in 12-hour style with the device's default locale and time
     * zone and inserted into the sync_settings_last_sync_time string.
     */
    public String getFormattedLastSync(android.accounts.Account andAcc, String syncType)
    {
        Log.d("getFormattedLastSync", "getFormattedLastSync " + syncType);
        String s = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

        long lastSyncTime = getLastSync(andAcc, syncType);
        Log.d("getFormattedLastSync", "lastSync " + lastSyncTime);
        if (lastSyncTime > 0)
        {
            s = String.format(getString(R.string.sync_settings_last_sync_time), sdf.format(new Date(lastSyncTime)));
        }

        return s;
    }

    /**
     * Long presses on rows have no action on this screen.
     */
    @Override public void onLongClick(RecyclerView.ViewHolder viewHolder, SettingsItem settingsItem) {}


}
