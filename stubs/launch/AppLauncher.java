/*
 * Stand-in for the device: Robolectric plays the host that creates the application from the
 * manifest and opens its launcher activity. Run it with the README's start command.
 */
import com.norlatra.Mail2WorldApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        System.out.println("Started " + Mail2WorldApplication.getAppContext().getPackageName());
    }
}
