/*
 * Helpers for folder lists with a fixed block of seven system-folder slots. setNullToListOfFolders
 * appends null placeholders whose indexes match what positionOnFolder returns for the system
 * names, and removeFolderWithNullValue strips any placeholders still left. The class also builds
 * the snackbar text for a move and assembles Outbox and Snooze system folder records.
 */
package com.norlatra.utils;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.AppDataEngine.MailboxEngine;
import com.norlatra.Model.Folder;
import com.norlatra.R;

import java.util.List;

public class FoldersUtils {

    /**
     * Equals the number of names positionOnFolder maps and the number of nulls
     * setNullToListOfFolders appends.
     */
    public static final int SYSTEM_FOLDERS_COUNT = 7;

    public static int positionOnFolder(String folderName) {
        Log.d("positionOnFolder", "positionOnFolder " + folderName);

        // Indexes 0 to 6 map the seven system folders onto the slots reserved by
        // setNullToListOfFolders. Any other name gives -1, and a null name throws
        // NullPointerException.
        switch (folderName) {
            case "Inbox":
                return 0;
            case "Snooze":
                return 1;
            case "Sent Items":
                return 2;
            case "Outbox":
                return 3;
            case "Drafts":
                return 4;
            case "Junk Mail":
                return 5;
            case "Deleted Items":
                return 6;
            default:
                return -1;

        }
    }

    /**
     * Works in place. After each removal i steps back so the element shifted into slot i is
     * checked too. For example, [A, null, null, B] removes index 1 twice and leaves [A, B].
     */
    public static void removeFolderWithNullValue(List<Folder> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                list.remove(i);
                i--;
            }
        }

    }

    // Reserves one empty slot per system folder
    public static void setNullToListOfFolders(List<Folder> list) {
        // Nulls go after any existing elements, so the slots line up with positionOnFolder's
        // indexes only when the list starts empty.
        for (int i = 0; i < FoldersUtils.SYSTEM_FOLDERS_COUNT; i++) {
            list.add(null);
        }
    }

    /**
     * The result starts with a space. Inbox and Sent Items get dedicated strings without the
     * folder name, and any other folder gets the generic string plus its display name. The branch
     * is chosen by the raw folder name, and plural picks the plural string.
     */
    public static String prepareMoveToString(Folder folder, boolean plural) {

        String msg;

        // Computed up front but read only in the final branch.
        String folderName = MailboxEngine.getDisplayNameForFolder(folder, Mail2WorldApplication.getAppContext());

        if (folder.getFolderName().equals("Inbox")) {
            if (plural) {
                msg = " " + Mail2WorldApplication.getAppContext().getString(R.string.snackbar_moved_to_inbox_plural);
            } else {
                msg = " " + Mail2WorldApplication.getAppContext().getString(R.string.snackbar_moved_to_inbox);
            }
        } else if (folder.getFolderName().equals("Sent Items")) {
            if (plural) {
                msg = " " + Mail2WorldApplication.getAppContext().getString(R.string.snackbar_moved_to_sent_plural);
            } else {
                msg = " " + Mail2WorldApplication.getAppContext().getString(R.string.snackbar_moved_to_sent);
            }
        } else {
            if (plural) {
                // toUpperCase uses the default locale.
                msg = " " + Mail2WorldApplication.getAppContext().getString(R.string.snackbar_moved_to_plural) + " " + folderName.toUpperCase();
            } else {
                msg = " " + Mail2WorldApplication.getAppContext().getString(R.string.snackbar_moved_to) + " " + folderName.toUpperCase();
            }
        }
        return msg;
    }

    /**
     * Builds a top-level system folder with an empty parent ID and folder order 2. The folder ID
     * and the current epoch milliseconds are both stored as decimal strings.
     */
    public static Folder assembleOutBoxFolderFor(long memberId, long folderId) {
        Folder folder = new Folder();
        folder.setCreateDate(Long.toString(System.currentTimeMillis()));
        folder.setFolderName("Outbox");
        folder.setFolderId("" + folderId);
        folder.setHierarchyLevel(0);
        folder.setIsSystem(true);
        folder.setParentID("");
        folder.setMemberId(memberId);
        folder.setFolderOrder(2);
        return folder;
    }

    /**
     * Same shape as the Outbox record but with order 3. These order values are separate from the
     * slot indexes given by positionOnFolder.
     */
    public static Folder assembleSnoozeFolderFor(long memberId, long folderId) {
        Folder folder = new Folder();
        folder.setCreateDate(Long.toString(System.currentTimeMillis()));
        folder.setFolderName("Snooze");
        folder.setFolderId("" + folderId);
        folder.setHierarchyLevel(0);
        folder.setIsSystem(true);
        folder.setParentID("");
        folder.setMemberId(memberId);
        folder.setFolderOrder(3);
        return folder;
    }


}
