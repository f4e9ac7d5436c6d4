/*
 * The device around the app, for tests and tries under Robolectric: it starts the server
 * stand-in and points the app at it, registers the providers that the device would have, gives
 * the storage free space, and signs an account in as the app's login screen (not part of this
 * code) would.
 */
package device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.ContentProviders.MediaFilesContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

public final class DeviceStandIn {

    public static final String ACCOUNT_TYPE = "com.presenca";

    private DeviceStandIn() {
    }

    /**
     * Starts the server stand-in (its state loaded again) and sets up the device's providers and
     * storage.
     */
    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        SyncManagerStandIn.install();
        long gigabyte = 1024L * 1024 * 1024;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (gigabyte / 4096), (int) (gigabyte / 4096), (int) (gigabyte / 4096));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (gigabyte / 4096), (int) (gigabyte / 4096), (int) (gigabyte / 4096));
        return server;
    }

    /**
     * Signs an account in: its device account and its ACCOUNTS row, with the given syncs on.
     */
    public static Account signIn(Context context, String email, String token, long memberId, String... syncColumns) {
        Account account = new Account(email, ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        for (String authority : new String[]{ContactsContract.AUTHORITY, CalendarContract.AUTHORITY,
                MediaFilesContract.AUTHORITY + ".photo", MediaFilesContract.AUTHORITY + ".video", MediaFilesContract.AUTHORITY + ".document"}) {
            ContentResolver.setIsSyncable(account, authority, 1);
        }
        ContentValues row = new ContentValues();
        row.put("MEMBER_ID", memberId);
        row.put("USER_EMAIL", email);
        row.put("TOKEN", token);
        for (String column : syncColumns) {
            row.put(column, 1);
        }
        context.getContentResolver().insert(DataBaseContentProvider.USER_URI, row);
        return account;
    }
}
