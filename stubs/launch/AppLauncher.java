/*
 * Stand-in for the device: Robolectric plays the host that creates the application from the
 * manifest and opens its launcher activity. It starts the server stand-in, signs the data file's
 * first account in as the app's login screen would, opens the sync settings screen, taps
 * "Sync now" as a user would, plays the system's sync manager for the syncs the screen requests,
 * and prints the screen before and after. Run it with the README's start command.
 */
import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norlatra.Activities.Settings.SyncSettingsActivity;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import device.DeviceStandIn;
import device.SyncManagerStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context context = Mail2WorldApplication.getAppContext();
        StandInServer server = DeviceStandIn.start();
        JsonObject first = server.firstAccount();
        Account account = DeviceStandIn.signIn(context, first.get("email").getAsString(), first.get("token").getAsString(),
                first.get("memberId").getAsLong(), "SYNC_CONTACTS", "SYNC_CALENDAR", "SYNC_PHOTO", "SYNC_VIDEO", "SYNC_DOCUMENTS");
        System.out.println("Started " + context.getPackageName() + " with " + account.name + " signed in, server at " + server.url());

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SyncSettingsActivity screen = Robolectric.buildActivity(SyncSettingsActivity.class, launcher).setup().get();
        print(screen);
        Button syncNow = screen.findViewById(R.id.btnSyncNow);
        if (syncNow.isEnabled()) {
            System.out.println("-- tap \"" + syncNow.getText() + "\"");
            syncNow.performClick();
            print(screen);
        }
        for (SyncResult result : SyncManagerStandIn.runRequestedSyncs(context)) {
            System.out.println("-- sync finished: " + result.toDebugString());
        }
        ShadowLooper.idleMainLooper();
        print(screen);
    }

    private static void print(SyncSettingsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.RecyclerViewSettingsList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        System.out.println("[" + ((TextView) screen.findViewById(R.id.TextViewActionBarTitle)).getText() + "]");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.TextViewSettingsTitle);
            TextView secondLine = list.getChildAt(i).findViewById(R.id.TextViewSettingsSecondLine);
            CheckBox check = list.getChildAt(i).findViewById(R.id.CheckBoxSettings);
            System.out.println("  " + title.getText() + " | " + secondLine.getText() + " | " + (check.isChecked() ? "on" : "off"));
        }
        Button syncNow = screen.findViewById(R.id.btnSyncNow);
        System.out.println("  (" + syncNow.getText() + (syncNow.isEnabled() ? "" : ", disabled") + ")");
    }
}
