package com.norlatra.Model.AppDataEngine;

import android.content.Context;
import android.database.Cursor;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Model.DisplayModel.ContactDisplayItem;
import com.norlatra.ToolsAndConstants.Utils;

/**
 * The contacts that the app keeps for its accounts (the CONTACTS table).
 */
public class AccountContactsEngine {

    public AccountContactsEngine(Context context) {
    }

    /**
     * The account's stored contact with this address, or null.
     */
    public ContactDisplayItem searchContact(Context context, String email, long memberId) {
        Cursor cursor = context.getContentResolver().query(DataBaseContentProvider.CONTACT_URI,
                new String[]{"NAME", "EMAIL", "AVATAR_URI"}, "MEMBER_ID=? AND EMAIL=?",
                new String[]{String.valueOf(memberId), email}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? valueOf(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** A contact from a row of NAME, EMAIL and AVATAR_URI. */
    static ContactDisplayItem valueOf(Cursor cursor) {
        ContactDisplayItem item = new ContactDisplayItem(cursor.getString(0), cursor.getString(1), true);
        item.setAvatarLetters(Utils.getLettersForAvatar(item.getCompoundName(), item.getEmail()));
        item.setAvatarURI(cursor.getString(2));
        return item;
    }
}
