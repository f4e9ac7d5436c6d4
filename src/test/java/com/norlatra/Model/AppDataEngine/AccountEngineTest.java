/*
 * Checks AccountEngine's account lookups and per-account sync switches against user rows inserted
 * through the content provider. setUp adds member ids 42 and 43, each with its own email and
 * token, so every assertion can tell the two rows apart.
 */
package com.norlatra.Model.AppDataEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.ToolsAndConstants.UserAppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountEngineTest {

    private final AccountEngine engine = new AccountEngine();

    @Before
    public void setUp() {
        // Member 42 is inserted first; with no default account email saved, getCurrentAccount is
        // expected to return that row.
        for (int memberId = 42; memberId <= 43; memberId++) {
            ContentValues row = new ContentValues();
            row.put("MEMBER_ID", memberId);
            row.put("USER_EMAIL", memberId == 42 ? "ana@example.com" : "bob@example.com");
            row.put("TOKEN", "t" + memberId);
            Mail2WorldApplication.getAppContext().getContentResolver().insert(DataBaseContentProvider.USER_URI, row);
        }
    }

    @Test
    public void accountsAreFoundByEmailAndMemberIdAndTheDefaultIsCurrent() {
        assertEquals(43, engine.getAccountByEmail("bob@example.com").getMemberId());
        assertEquals("t42", engine.getAccountByMemberId(42).getToken());
        // An email with no row gives null rather than throwing.
        assertNull(engine.getAccountByEmail("nobody@example.com"));

        assertEquals(42, engine.getCurrentAccount().getMemberId());
        // Saving a default account email in UserAppSettings switches the current account to that
        // email's row, with no call on the engine.
        new UserAppSettings(Mail2WorldApplication.getAppContext()).setDefaultAccountEmail("bob@example.com");
        assertEquals(43, engine.getCurrentAccount().getMemberId());
    }

    @Test
    public void syncSwitchesAreStoredPerAccount() {
        // Only the contacts and video switches of member 42 are set. Calendars stays false and
        // member 43 is unchanged, and turning contacts back off shows that a false value is stored
        // too.
        engine.setSyncContacts(42, true);
        engine.setSyncVideo(42, true);
        assertTrue(engine.getAccountByMemberId(42).getContactsSynchronizable());
        assertTrue(engine.getAccountByMemberId(42).getVideoSynchronizable());
        assertFalse(engine.getAccountByMemberId(42).getCalendarsSynchronizable());
        assertFalse(engine.getAccountByMemberId(43).getContactsSynchronizable());

        engine.setSyncContacts(42, false);
        assertFalse(engine.getAccountByMemberId(42).getContactsSynchronizable());
    }
}
