/*
 * Holds build-wide compile-time constants: feature switches, the account type and device id
 * prefix, and server API base addresses built from a shared protocol and host. It also holds OAuth
 * client identifiers, content provider authorities and type strings, and defaults for locale,
 * country and language. Two static helpers rely on other app code: one builds the contact-us
 * intent through the composer, the other reads the unread filter label from resources.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.content.Intent;

import com.norlatra.Activities.ComposerActivity;
import com.norlatra.R;

/**
 * Global constants for all app, build type, URL,  etc...
 */

@SuppressWarnings("DefaultFileTemplate")
public class BuildConstants {

    /**
     * Static final booleans are compile-time constants, so a changed flag takes effect only after
     * a rebuild, and code guarded by a false flag can be left out by the compiler.
     */
    public static final boolean IS_ACCESS_M2W_CLOUD = false;

    public static final String ACCOUNT_TYPE = "com.presenca";

    public static final String PREFIX_DEVICE_ID = "presenca-";


    public static final String VERSION_FOR_SERVER = "22";
    public static final String O_AUTH_APP_ID = "YOUR_O_AUTH_APP_ID";


    public static final String LOCALE = "en";

    private static final String RESTAPI_PROTOCOL = "https://";
    private static final String RESTAPI_COMMON_URI = "api.mailsync.example";

    private static final String IMAPRESTAPI_ALGARTELECOM = "imaprestapiv9";
    /**
     * The IMAP, REST and sync endpoints are all joined at class load from the same protocol and
     * host constants, each with its own path segment. Changing either shared constant therefore
     * moves every base address together.
     */
    public static final String IMAPRESTAPI = RESTAPI_PROTOCOL + RESTAPI_COMMON_URI + "/" + IMAPRESTAPI_ALGARTELECOM + "/imap";


    public static final String RESTAPI = RESTAPI_PROTOCOL + RESTAPI_COMMON_URI + "/restapiv9";
    public static final String SYNCAPI = RESTAPI_PROTOCOL + RESTAPI_COMMON_URI + "/syncrestapiv9";

    public static final String SUPPORT_EMAIL = "support@mailsync.example";

    public static final String COMPANY_NAME = "E-mail Presença Digital";


    public static final String COUNTRY = "US";


    public static final boolean IS_ALLOW_LOGIN = false;


    public static final String DATE_STORE_RELEASE = "10-04-2017";


    public static final UserAppSettings.AppLanguage DEFAULT_VALUE_SET_LANGUAGE = UserAppSettings.AppLanguage.PORTUGUESE;


    public static final boolean IS_ALL_FILTER_MODE = true;


    public static final boolean IS_TELMEX_BUILD = true;


    public static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID";



    public static final String O_AUTH_APP_ID_OUTLOOK = "YOUR_O_AUTH_APP_ID";



    public static final String OUTLOOK_CLIENT_ID = "YOUR_OUTLOOK_CLIENT_ID";



    /**
     * CPPresnca AUTHORITIES
     */

    public static final String DATA_BASE_AUTHORITY = "com.presenca.ContentProviders.DataBaseContentProvider";

    public static final String USER_SETTINGS_AUTHORITY = "com.presenca.ContentProviders.UserSettingsContentProvider";

    public static final String APP_SETTINGS_AUTHORITY = "com.presenca.ContentProviders.AppSettingsContentProvider";



    /**
     * MediaFileContract Values
     */

    public static final String MEDIA_FILE_CONTRACT_AUTHORITY = "com.presenca.content.media";

    public static final String MEDIA_FILE_CONTRACT_CONTENT_TYPE = "/vnd.com.presenca.content.media";

    public static final String MEDIA_FILE_CONTRACT_MEDIA_COLUMNS_CONTENT_ITEM_TYPE = "/vnd.com.presenca.content.media_files";

    public static final String MEDIA_FILE_CONTRACT_MEDIA_COLUMNS_CONTENT_TYPE = "/vnd.com.presenca.content.media_files";



    // Demo value
    public static final String SAMPLE_GROUP_NAME = "Presenca";



    /**
     * Delegates to the composer's FAQ intent, so contact-us opens the same screen as the FAQ
     * entry.
     */
    public static Intent prepareContactUsIntent(Context context) {
        return ComposerActivity.prepareIntentForFAQ(context);
    }

    /**
     * Reads the label from resources instead of a constant, so it follows the locale of the given
     * context.
     */
    public static String getUnreadSkeleton(Context context) {
        return context.getString(R.string.quickview_filter_unread);
    }

}
