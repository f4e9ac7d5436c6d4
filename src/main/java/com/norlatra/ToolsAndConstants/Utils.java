package com.norlatra.ToolsAndConstants;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.R;

import java.io.File;
import java.util.Locale;

/**
 * Small helpers shared across the app.
 */
public final class Utils {

    /** The senders of well-known sites that get the site's icon: a type and the domain. */
    public enum DomainNames {
        FACEBOOK(2, "facebookmail.com", R.drawable.ic_domain_facebook),
        LINKEDIN(3, "linkedin.com", R.drawable.ic_domain_linkedin),
        TWITTER(4, "twitter.com", R.drawable.ic_domain_twitter),
        AMAZON(5, "amazon.com", R.drawable.ic_domain_amazon);

        private final int m_Type;
        private final String m_Domain;
        private final int m_DrawIcon;

        DomainNames(int type, String domain, int drawIcon) {
            m_Type = type;
            m_Domain = domain;
            m_DrawIcon = drawIcon;
        }

        public static DomainNames findByType(int type) {
            for (DomainNames domain : values()) {
                if (domain.m_Type == type) {
                    return domain;
                }
            }
            return null;
        }

        public int getDrawIcon() {
            return m_DrawIcon;
        }
    }

    private Utils() {
    }

    public static boolean isRTL(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The icon type of a sender address: 404 for a mail system's postmaster, 1 for a calendar's
     * notifications, the DomainNames type of a well-known site (its domain or a subdomain), else 0.
     */
    public static int getIconForTopWebsites(String email) {
        String address = email == null ? "" : email.toLowerCase(Locale.ROOT);
        int at = address.indexOf('@');
        String local = at < 0 ? address : address.substring(0, at);
        String domain = address.substring(at + 1);
        if (local.equals("postmaster") || local.equals("mailer-daemon")) {
            return 404;
        }
        if (local.startsWith("calendar")) {
            return 1;
        }
        for (DomainNames site : DomainNames.values()) {
            if (domain.equals(site.m_Domain) || domain.endsWith("." + site.m_Domain)) {
                return site.m_Type;
            }
        }
        return 0;
    }

    /**
     * The letters of an avatar: the initials of the first and last word of the name, else the
     * first letter of the address.
     */
    public static String getLettersForAvatar(String name, String email) {
        String[] words = name == null ? new String[0] : name.trim().split("\\s+");
        if (words.length > 0 && !words[0].isEmpty()) {
            String letters = words[0].substring(0, 1) + (words.length > 1 ? words[words.length - 1].substring(0, 1) : "");
            return letters.toUpperCase(Locale.ROOT);
        }
        return email == null || email.isEmpty() ? "" : email.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /**
     * The first word of a display title ("Ann Lee" gives "Ann").
     */
    public static String parseTitleFirstName(String title) {
        String trimmed = title == null ? "" : title.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(0, space);
    }

    /**
     * Everything after the first word of a display title ("Ann Marie Lee" gives "Marie Lee").
     */
    public static String parseTitleLastName(String title) {
        String trimmed = title == null ? "" : title.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? "" : trimmed.substring(space + 1).trim();
    }

    /**
     * The MediaStore entry of the file at path, or else the file's own uri, which content
     * resolvers refuse.
     */
    public static Uri getUriFromPath(String path) {
        Uri files = MediaStore.Files.getContentUri("external");
        Cursor cursor = Mail2WorldApplication.getAppContext().getContentResolver().query(files,
                new String[]{MediaStore.Files.FileColumns._ID}, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(files, cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }
}
