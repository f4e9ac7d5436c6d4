package com.norlatra.Model.AppDataEngine;

import android.content.Context;

import com.norlatra.Model.Folder;
import com.norlatra.R;
import com.norlatra.utils.FoldersUtils;

/**
 * The mailbox of an account as the user sees it.
 */
public class MailboxEngine {

    /**
     * The name a folder is shown under: a system folder's name in the user's language, else the
     * folder's own name.
     */
    public static String getDisplayNameForFolder(Folder folder, Context context) {
        int position = FoldersUtils.positionOnFolder(folder.getFolderName());
        if (folder.getIsSystem() && position >= 0) {
            return context.getResources().getStringArray(R.array.system_folder_names)[position];
        }
        return folder.getFolderName();
    }
}
