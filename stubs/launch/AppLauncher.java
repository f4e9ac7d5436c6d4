/*
 * Stand-in for the device: Robolectric plays the host that creates the application from the
 * manifest and opens its launcher activity. It starts the server stand-in, signs the data file's
 * first account in as the app's login screen would, and plays the system's sync manager for the
 * syncs the app requests. Run it with the README's start command.
 */
import android.accounts.Account;
import android.content.Context;
import android.content.SyncResult;

import com.google.gson.JsonObject;
import com.norlatra.Mail2WorldApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
                first.get("memberId").getAsLong(), "SYNC_CONTACTS");
        System.out.println("Started " + context.getPackageName() + " with " + account.name + " signed in, server at " + server.url());
        for (SyncResult result : SyncManagerStandIn.runRequestedSyncs(context)) {
            System.out.println("Sync finished: " + result);
        }
    }
}
