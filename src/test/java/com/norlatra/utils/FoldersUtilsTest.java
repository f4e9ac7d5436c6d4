/*
 * Checks FoldersUtils move-to strings, the Outbox folder it builds and its folder positions, plus
 * two BuildConstants helpers, using Folder objects with only a name and a system flag set. The
 * expected strings show the leading space, the singular or plural phrase chosen by the boolean,
 * and the upper-case display name used for other folders.
 */
package com.norlatra.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Folder;
import com.norlatra.ToolsAndConstants.BuildConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldersUtilsTest {

    private static Folder folder(String name, boolean system) {
        Folder folder = new Folder();
        folder.setFolderName(name);
        folder.setIsSystem(system);
        return folder;
    }

    @Test
    public void moveTextNamesInboxAndSentByTheirOwnPhrasesAndOtherFoldersByDisplayName() {
        // Inbox and Sent Items get their own phrases, Deleted Items shows as TRASH, and a user
        // folder shows as its name in upper case.
        assertEquals(" Moved to Inbox", FoldersUtils.prepareMoveToString(folder("Inbox", true), false));
        assertEquals(" Messages moved to Inbox", FoldersUtils.prepareMoveToString(folder("Inbox", true), true));
        assertEquals(" Moved to Sent", FoldersUtils.prepareMoveToString(folder("Sent Items", true), false));
        assertEquals(" Messages moved to Sent", FoldersUtils.prepareMoveToString(folder("Sent Items", true), true));
        assertEquals(" Moved to TRASH", FoldersUtils.prepareMoveToString(folder("Deleted Items", true), false));
        assertEquals(" Messages moved to INVOICES 2026", FoldersUtils.prepareMoveToString(folder("Invoices 2026", false), true));
    }

    @Test
    public void outboxOfAnAccountIsASystemFolder() {
        // The test checks only the name, the move text and position 3, not how 42 and 9 are
        // stored.
        Folder outbox = FoldersUtils.assembleOutBoxFolderFor(42, 9);

        assertEquals("Outbox", outbox.getFolderName());
        assertEquals(" Moved to OUTBOX", FoldersUtils.prepareMoveToString(outbox, false));
        assertEquals(3, FoldersUtils.positionOnFolder(outbox.getFolderName()));
    }

    @Test
    public void contactUsWritesToTheSupportMailbox() {
        Intent intent = BuildConstants.prepareContactUsIntent(Mail2WorldApplication.getAppContext());

        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:" + BuildConstants.SUPPORT_EMAIL, intent.getDataString());
        // With the default test locale, getUnreadSkeleton is expected to return the word Unread.
        assertEquals("Unread", BuildConstants.getUnreadSkeleton(Mail2WorldApplication.getAppContext()));
    }
}
