/*
 * Checks that the application object Robolectric creates from the manifest is the same object the
 * static getAppContext returns.
 */
package com.norlatra;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Mail2WorldApplicationTest {

    @Test
    public void applicationStartsFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), Mail2WorldApplication.getAppContext());
    }
}
