/*
 * Exposes the app's user settings to other components through a content provider, with one URI
 * path per setting. A static UriMatcher maps each path to an integer code. query switches on that
 * code, calls the matching UserAppSettings getter and wraps the single result in a one-row,
 * one-column MatrixCursor. update switches on the same code, reads the value stored under
 * KEY_DATA, converts it to the setter's type and calls the matching setter. The UserAppSettings
 * instance is created in onCreate and shared by both paths, so onCreate must run before either,
 * which the Android framework arranges for a registered provider; insert, delete and getType do no
 * work.
 */
package com.norlatra.ContentProviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.ActionSwipe;
import com.norlatra.ToolsAndConstants.UserAppSettings;

/**
 * List of content providers to work with the User's SharedPreferencies
 */
public class UserSettingsContentProvider extends ContentProvider {
    /**
     * Key under which update reads the new value from the caller's ContentValues; it is public so
     * callers put their value under the same name. query never reads it and returns its result in
     * a column named "Data" instead, so the two names are independent.
     */
    public static final String KEY_DATA = "KEY_DATA";
    /**
     * Authority shared by every public Uri below and by every matcher registration in the static
     * block. Android routes a content URI to this provider only when this text equals an authority
     * declared for the provider in the manifest, and UriMatcher compares it exactly, so the Uri
     * constants and the registrations agree only because both read this one field.
     */
    private static final String AUTHORITY = "com.presenca.ContentProviders.UserSettingsContentProvider";
    /**
     * Path for a command rather than a stored value: update answers it by calling setDefaultValue,
     * and query has no case for it.
     */
    private static final String SET_DEFAULT_SETTINGS = "set_default_settings";
    /**
     * Each path string from here on is used twice, to build the public Uri and to register the
     * path with the matcher, so the text a client sends and the text matched are one string. A
     * path's text can be changed here alone, but no two paths may be equal, or only one of the two
     * settings could be reached through match.
     */
    private static final String IS_SHOWING_NOTIFICATIONS = "is_show_notifications";
    private static final String IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS = "is_costomize_per_acount_notifications";
    private static final String IS_PLAYING_NOTIFICATIONS_SOUND = "is_playing_notifications_sound";
    private static final String TONE_INCOMING_MESSAGES = "tone_incoming_messages";
    private static final String TONE_OUTGOING_MESSAGES = "tone_outgoing_messages";
    private static final String LIGHT_COLOR = "light_color";
    private static final String VIBRATE = "vibrate";
    private static final String IS_OPEN_LINKS_IN_BROWSER = "is_open_links_in_browser";
    private static final String IS_BBC_MYSELF = "is_bbc_myself";
    private static final String IS_SAVE_PASSWORD = "is_save_password";
    private static final String USER_LOGIN = "user_login";
    private static final String USER_PASSWORD = "user_password";
    private static final String IS_APP_LOCK = "is_app_lock";
    private static final String IS_FINGERPRINT = "is_fingerprint";
    private static final String USER_PIN = "user_pin";
    private static final String USER_AVATAR_SIZE = "user_avatar_size";
    private static final String USER_SNIPPETS_SIZE = "user_snippets_size";
    private static final String IS_SWIPE_ACTIONS = "is_swipe_actions";
    private static final String IS_AUTOFIT_MESSAGES = "is_autofit_messages";
    private static final String IS_CONF_BEFORE_DELETING = "is_conf_before_deleting";
    private static final String IS_CONF_BEFORE_SENDING = "is_conf_before_sending";
    private static final String IS_CONF_BEFORE_MOVING = "is_conf_before_moving";
    private static final String IS_CONF_BEFORE_MARKING_SPAM = "is_conf_before_marking_spam";
    private static final String IS_ALLOW_UNDO_ACTIONS = "is_allow_undo_actions";
    private static final String IS_ALLOW_QUICK_REPLY_ACTIONS = "is_allow_quick_reply_actions";
    private static final String IS_ALLOW_QUICK_RESPONSES = "is_allow_quick_responses";
    private static final String IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT = "is_sync_settings_customize_per_account";
    private static final String LANGUAGE = "language";
    private static final String F_NOTIFICATION_ACTION = "f_notification_action";
    private static final String S_NOTIFICATION_ACTION = "s_notification_action";
    private static final String T_NOTIFICATION_ACTION = "t_notification_action";
    private static final String RS_SWIPE_ACTION = "rs_swipe_action";
    private static final String RL_SWIPE_ACTION = "rl_swipe_action";
    private static final String LL_SWIPE_ACTION = "ll_swipe_action";
    private static final String LS_SWIPE_ACTION = "ls_swipe_action";
    private static final String DEFAULT_ACCOUNT = "default_account";
    private static final String PREFETCH_EMAILS = "prefetch_emails";
    private static final String IS_AUTO_DETECT_MISSING_ATTACHMENTS = "is_auto_detect_missing_attachments";
    private static final String IS_AUTO_DETECT_HIGH_URGENCY = "is_auto_detect_high_urgency";
    private static final String IS_REQUEST_READ_RECEIPT = "is_request_read_receipt";
    private static final String IS_SHOW_CC_BCC = "is_show_cc_bcc";
    private static final String IS_HIDE_TOP_HEADER_AND_COMPOSE = "is_hide_top_header_and_compose";
    private static final String IS_HIDE_TOP_HEADER = "is_hide_top_header";
    private static final String AUTO_ADVANCE = "auto_advance";
    private static final String SYNC_FREQUENCY = "sync_frequency";
    private static final String IS_HIDE_QUOTED_TEXT = "is_hide_quoted_text";
    private static final String IS_SHOW_BADGE_COUNTER = "is_show_badge_counter";
    private static final String IS_ALL_ACCOUNT_BADGE_COUNTER = "is_all_account_badge_counter";
    private static final String IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER = "is_show_new_email_only_badge_counter";
    private static final String DAY_TO_SYNC = "day_to_sync";
    private static final String SIGNATURE_PER_ACCOUNT = "signature_per_account";
    private static final String SIGNATURE_AUTO_INSERT = "signature_auto_insert";
    private static final String IS_REQUEST_DELIVERY_RECEIPT = "is_request_delivery_receipt";
    private static final String UNDO_TIMER = "undo_timer";
    private static final String THEME = "theme";
    /**
     * The match codes are arbitrary and need not be contiguous or ordered: this one is 1 and the
     * next is 52. Each must be distinct, because they serve as case labels in query and update and
     * Java rejects a switch with duplicate labels, and none may equal UriMatcher.NO_MATCH, which
     * is -1 and is what match returns for an unknown path.
     */
    private static final int URI_IS_SHOWING_NOTIFICATIONS = 1;
    private static final int URI_IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS = 52;
    private static final int URI_IS_PLAYING_NOTIFICATIONS_SOUND = 2;
    private static final int URI_TONE_INCOMING_MESSAGES = 3;
    private static final int URI_TONE_OUTGOING_MESSAGES = 4;
    private static final int URI_LIGHT_COLOR = 5;
    private static final int URI_VIBRATE = 6;
    private static final int URI_IS_OPEN_LINKS_IN_BROWSER = 7;
    private static final int URI_IS_BBC_MYSELF = 8;
    private static final int URI_IS_SAVE_PASSWORD = 9;
    private static final int URI_USER_LOGIN = 10;
    private static final int URI_USER_PASSWORD = 11;
    private static final int URI_IS_APP_LOCK = 12;
    private static final int URI_IS_FINGERPRINT = 49;
    private static final int URI_USER_PIN = 13;
    private static final int URI_USER_AVATAR_SIZE = 14;
    private static final int URI_USER_SNIPPETS_SIZE = 15;
    private static final int URI_IS_SWIPE_ACTIONS = 16;
    private static final int URI_IS_AUTOFIT_MESSAGES = 17;
    private static final int URI_IS_CONF_BEFORE_DELETING = 18;
    private static final int URI_IS_CONF_BEFORE_SENDING = 19;
    private static final int URI_IS_CONF_BEFORE_MOVING = 20;
    private static final int URI_IS_CONF_BEFORE_MARKING_SPAM = 21;
    private static final int URI_IS_ALLOW_UNDO_ACTIONS = 22;
    private static final int URI_IS_ALLOW_QUICK_REPLY_ACTIONS = 48;
    private static final int URI_IS_ALLOW_QUICK_RESPONSES = 51;
    /**
     * Code for the reset command; update reaches it without touching contentValues, while query
     * has no case for it, so a query here yields a row holding null.
     */
    private static final int URI_SET_DEFAULT_SETTINGS = 23;
    /**
     * Registered for the LANGUAGE path; query and update both use this code for the language
     * setting, so the name does not mean the code is write-only.
     */
    private static final int URI_SET_LANGUAGE = 24;
    private static final int URI_IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT = 42;
    private static final int URI_F_NOTIFICATION_ACTION = 25;
    private static final int URI_S_NOTIFICATION_ACTION = 26;
    private static final int URI_T_NOTIFICATION_ACTION = 27;
    private static final int URI_RS_SWIPE_ACTION = 28;
    private static final int URI_RL_SWIPE_ACTION = 29;
    private static final int URI_LL_SWIPE_ACTION = 30;
    private static final int URI_LS_SWIPE_ACTION = 31;
    private static final int URI_DEFAULT_ACCOUNT = 32;
    private static final int URI_PREFETCH_EMAILS = 33;
    private static final int URI_IS_AUTO_DETECT_MISSING_ATTACHMENTS = 34;
    private static final int URI_IS_AUTO_DETECT_HIGH_URGENCY = 35;
    private static final int URI_IS_REQUEST_READ_RECEIPT = 36;
    private static final int URI_IS_SHOW_CC_BCC = 37;
    private static final int URI_IS_HIDE_TOP_HEADER_AND_COMPOSE = 38;
    private static final int URI_IS_HIDE_TOP_HEADER = 39;
    private static final int URI_AUTO_ADVANCE = 40;
    private static final int URI_SYNC_FREQUENCY = 41;
    /**
     * Registered for the IS_HIDE_QUOTED_TEXT path and referenced by exactly this name in the
     * matcher, query and update.
     */
    private static final int URI_IS_HIDE_QUTED_TEXT = 43;
    private static final int URI_IS_SHOW_BADGE_COUNTER = 44;
    private static final int URI_IS_ALL_ACCOUNT_BADGE_COUNTER = 45;
    private static final int URI_IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER = 46;
    private static final int URI_DAY_TO_SYNC = 47;
    private static final int URI_SIGNATURE_PER_ACCOUNT = 50;
    private static final int URI_SIGNATURE_AUTO_INSERT = 53;
    private static final int URI_IS_REQUEST_DELIVERY_RECEIPT = 54;
    private static final int URI_UNDO_TIMER = 55;
    private static final int URI_THEME = 56;
    public static final Uri SET_DEFAULT_SETTINGS_URI = Uri.parse("content://" + AUTHORITY + "/" + SET_DEFAULT_SETTINGS);
    public static final Uri IS_SHOWING_NOTIFICATIONS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SHOWING_NOTIFICATIONS);
    public static final Uri IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS);
    public static final Uri IS_PLAYING_NOTIFICATIONS_SOUND_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_PLAYING_NOTIFICATIONS_SOUND);
    public static final Uri TONE_INCOMING_MESSAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + TONE_INCOMING_MESSAGES);
    public static final Uri TONE_OUTGOING_MESSAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + TONE_OUTGOING_MESSAGES);
    public static final Uri LIGHT_COLOR_URI = Uri.parse("content://" + AUTHORITY + "/" + LIGHT_COLOR);
    public static final Uri VIBRATE_URI = Uri.parse("content://" + AUTHORITY + "/" + VIBRATE);
    public static final Uri IS_OPEN_LINKS_IN_BROWSER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_OPEN_LINKS_IN_BROWSER);
    public static final Uri IS_BBC_MYSELF_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_BBC_MYSELF);
    public static final Uri IS_SAVE_PASSWORD_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SAVE_PASSWORD);
    public static final Uri USER_LOGIN_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_LOGIN);
    public static final Uri USER_PASSWORD_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_PASSWORD);
    public static final Uri IS_APP_LOCK_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_APP_LOCK);
    public static final Uri USER_PIN_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_PIN);
    public static final Uri IS_FINGERPRINT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_FINGERPRINT);
    public static final Uri USER_AVATAR_SIZE_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_AVATAR_SIZE);
    public static final Uri USER_SNIPPETS_SIZE_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_SNIPPETS_SIZE);
    public static final Uri IS_SWIPE_ACTIONS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SWIPE_ACTIONS);
    public static final Uri IS_AUTOFIT_MESSAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_AUTOFIT_MESSAGES);
    public static final Uri IS_CONF_BEFORE_DELETING_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CONF_BEFORE_DELETING);
    public static final Uri IS_CONF_BEFORE_SENDING_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CONF_BEFORE_SENDING);
    public static final Uri IS_CONF_BEFORE_MOVING_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CONF_BEFORE_MOVING);
    public static final Uri IS_CONF_BEFORE_MARKING_SPAM_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CONF_BEFORE_MARKING_SPAM);
    public static final Uri IS_ALLOW_UNDO_ACTIONS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_ALLOW_UNDO_ACTIONS);
    /**
     * Built from the IS_ALLOW_QUICK_REPLY_ACTIONS path, so it matches
     * URI_IS_ALLOW_QUICK_REPLY_ACTIONS even though this field's name is shorter.
     */
    public static final Uri IS_ALLOW_QUICK_REPLY_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_ALLOW_QUICK_REPLY_ACTIONS);
    public static final Uri IS_ALLOW_QUICK_RESPONSES_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_ALLOW_QUICK_RESPONSES);
    public static final Uri IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT);
    /**
     * Matches the URI_SET_LANGUAGE code; update expects a UserAppSettings.AppLanguage constant
     * name for it.
     */
    public static final Uri LANGUAGE_URI = Uri.parse("content://" + AUTHORITY + "/" + LANGUAGE);
    public static final Uri F_NOTIFICATION_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + F_NOTIFICATION_ACTION);
    public static final Uri S_NOTIFICATION_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + S_NOTIFICATION_ACTION);
    public static final Uri T_NOTIFICATION_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + T_NOTIFICATION_ACTION);
    public static final Uri RS_SWIPE_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + RS_SWIPE_ACTION);
    public static final Uri RL_SWIPE_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + RL_SWIPE_ACTION);
    public static final Uri LL_SWIPE_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + LL_SWIPE_ACTION);
    public static final Uri LS_SWIPE_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + LS_SWIPE_ACTION);
    /**
     * Paired with getDefaultAccountEmail on read; on write, update passes the KEY_DATA string
     * through unchanged.
     */
    public static final Uri DEFAULT_ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/" + DEFAULT_ACCOUNT);
    public static final Uri PREFETCH_EMAILS_URI = Uri.parse("content://" + AUTHORITY + "/" + PREFETCH_EMAILS);
    public static final Uri IS_AUTO_DETECT_MISSING_ATTACHMENTS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_AUTO_DETECT_MISSING_ATTACHMENTS);
    public static final Uri IS_AUTO_DETECT_HIGH_URGENCY_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_AUTO_DETECT_HIGH_URGENCY);
    public static final Uri IS_REQUEST_READ_RECEIPT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_REQUEST_READ_RECEIPT);
    public static final Uri IS_REQUEST_DELIVERY_RECEIPT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_REQUEST_DELIVERY_RECEIPT);
    public static final Uri IS_SHOW_CC_BCC_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SHOW_CC_BCC);
    public static final Uri IS_HIDE_TOP_HEADER_AND_COMPOSE_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_HIDE_TOP_HEADER_AND_COMPOSE);
    public static final Uri IS_HIDE_TOP_HEADER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_HIDE_TOP_HEADER);
    public static final Uri AUTO_ADVANCE_URI = Uri.parse("content://" + AUTHORITY + "/" + AUTO_ADVANCE);
    public static final Uri UNDO_TIMER_URI = Uri.parse("content://" + AUTHORITY + "/" + UNDO_TIMER);
    public static final Uri THEME_URI = Uri.parse("content://" + AUTHORITY + "/" + THEME);
    public static final Uri SYNC_FREQUENCY_URI = Uri.parse("content://" + AUTHORITY + "/" + SYNC_FREQUENCY);
    public static final Uri IS_HIDE_QUOTED_TEXT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_HIDE_QUOTED_TEXT);
    public static final Uri IS_SHOW_BADGE_COUNTER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SHOW_BADGE_COUNTER);
    public static final Uri IS_ALL_ACCOUNT_BADGE_COUNTER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_ALL_ACCOUNT_BADGE_COUNTER);
    public static final Uri IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER);
    /**
     * The one setting that update reads as an Integer instead of a Long or a String.
     */
    public static final Uri DAY_TO_SYNC_URI = Uri.parse("content://" + AUTHORITY + "/" + DAY_TO_SYNC);
    public static final Uri SIGNATURE_PER_ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/" + SIGNATURE_PER_ACCOUNT);
    public static final Uri SIGNATURE_AUTO_INSERT_URI = Uri.parse("content://" + AUTHORITY + "/" + SIGNATURE_AUTO_INSERT);
    /**
     * Shared, immutable after the static block, and used by both query and update to turn a Uri
     * into a code.
     */
    private static final UriMatcher uriMatcher;

    static {
        // NO_MATCH as the root code means the bare authority, an unregistered path, or a
        // registered path with extra segments (such as "/theme/1") all match to -1, because
        // matching is done segment by segment.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A Uri constant whose path is missing from this block can never be matched: query would
        // return null data for it and update would return 0.
        uriMatcher.addURI(AUTHORITY, IS_SHOWING_NOTIFICATIONS, URI_IS_SHOWING_NOTIFICATIONS);
        uriMatcher.addURI(AUTHORITY, IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS, URI_IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS);
        uriMatcher.addURI(AUTHORITY, IS_PLAYING_NOTIFICATIONS_SOUND, URI_IS_PLAYING_NOTIFICATIONS_SOUND);
        uriMatcher.addURI(AUTHORITY, TONE_INCOMING_MESSAGES, URI_TONE_INCOMING_MESSAGES);
        uriMatcher.addURI(AUTHORITY, TONE_OUTGOING_MESSAGES, URI_TONE_OUTGOING_MESSAGES);
        uriMatcher.addURI(AUTHORITY, LIGHT_COLOR, URI_LIGHT_COLOR);
        uriMatcher.addURI(AUTHORITY, VIBRATE, URI_VIBRATE);
        uriMatcher.addURI(AUTHORITY, IS_OPEN_LINKS_IN_BROWSER, URI_IS_OPEN_LINKS_IN_BROWSER);
        uriMatcher.addURI(AUTHORITY, IS_BBC_MYSELF, URI_IS_BBC_MYSELF);
        uriMatcher.addURI(AUTHORITY, IS_SAVE_PASSWORD, URI_IS_SAVE_PASSWORD);
        uriMatcher.addURI(AUTHORITY, USER_LOGIN, URI_USER_LOGIN);
        uriMatcher.addURI(AUTHORITY, USER_PASSWORD, URI_USER_PASSWORD);
        uriMatcher.addURI(AUTHORITY, IS_APP_LOCK, URI_IS_APP_LOCK);
        uriMatcher.addURI(AUTHORITY, IS_FINGERPRINT, URI_IS_FINGERPRINT);
        uriMatcher.addURI(AUTHORITY, USER_PIN, URI_USER_PIN);
        uriMatcher.addURI(AUTHORITY, USER_AVATAR_SIZE, URI_USER_AVATAR_SIZE);
        uriMatcher.addURI(AUTHORITY, USER_SNIPPETS_SIZE, URI_USER_SNIPPETS_SIZE);
        uriMatcher.addURI(AUTHORITY, IS_SWIPE_ACTIONS, URI_IS_SWIPE_ACTIONS);
        uriMatcher.addURI(AUTHORITY, IS_AUTOFIT_MESSAGES, URI_IS_AUTOFIT_MESSAGES);
        uriMatcher.addURI(AUTHORITY, IS_CONF_BEFORE_DELETING, URI_IS_CONF_BEFORE_DELETING);
        uriMatcher.addURI(AUTHORITY, IS_CONF_BEFORE_SENDING, URI_IS_CONF_BEFORE_SENDING);
        uriMatcher.addURI(AUTHORITY, IS_CONF_BEFORE_MOVING, URI_IS_CONF_BEFORE_MOVING);
        uriMatcher.addURI(AUTHORITY, IS_CONF_BEFORE_MARKING_SPAM, URI_IS_CONF_BEFORE_MARKING_SPAM);
        uriMatcher.addURI(AUTHORITY, IS_ALLOW_UNDO_ACTIONS, URI_IS_ALLOW_UNDO_ACTIONS);
        uriMatcher.addURI(AUTHORITY, IS_ALLOW_QUICK_REPLY_ACTIONS, URI_IS_ALLOW_QUICK_REPLY_ACTIONS);
        uriMatcher.addURI(AUTHORITY, IS_ALLOW_QUICK_RESPONSES, URI_IS_ALLOW_QUICK_RESPONSES);
        uriMatcher.addURI(AUTHORITY, SET_DEFAULT_SETTINGS, URI_SET_DEFAULT_SETTINGS);
        // The path and code names differ here: the LANGUAGE path maps to URI_SET_LANGUAGE.
        uriMatcher.addURI(AUTHORITY, LANGUAGE, URI_SET_LANGUAGE);
        uriMatcher.addURI(AUTHORITY, IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT, URI_IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT);
        uriMatcher.addURI(AUTHORITY, F_NOTIFICATION_ACTION, URI_F_NOTIFICATION_ACTION);
        uriMatcher.addURI(AUTHORITY, S_NOTIFICATION_ACTION, URI_S_NOTIFICATION_ACTION);
        uriMatcher.addURI(AUTHORITY, T_NOTIFICATION_ACTION, URI_T_NOTIFICATION_ACTION);
        uriMatcher.addURI(AUTHORITY, RS_SWIPE_ACTION, URI_RS_SWIPE_ACTION);
        uriMatcher.addURI(AUTHORITY, RL_SWIPE_ACTION, URI_RL_SWIPE_ACTION);
        uriMatcher.addURI(AUTHORITY, LL_SWIPE_ACTION, URI_LL_SWIPE_ACTION);
        uriMatcher.addURI(AUTHORITY, LS_SWIPE_ACTION, URI_LS_SWIPE_ACTION);
        uriMatcher.addURI(AUTHORITY, DEFAULT_ACCOUNT, URI_DEFAULT_ACCOUNT);
        uriMatcher.addURI(AUTHORITY, PREFETCH_EMAILS, URI_PREFETCH_EMAILS);
        uriMatcher.addURI(AUTHORITY, IS_AUTO_DETECT_MISSING_ATTACHMENTS, URI_IS_AUTO_DETECT_MISSING_ATTACHMENTS);
        uriMatcher.addURI(AUTHORITY, IS_AUTO_DETECT_HIGH_URGENCY, URI_IS_AUTO_DETECT_HIGH_URGENCY);
        uriMatcher.addURI(AUTHORITY, IS_REQUEST_READ_RECEIPT, URI_IS_REQUEST_READ_RECEIPT);
        uriMatcher.addURI(AUTHORITY, IS_SHOW_CC_BCC, URI_IS_SHOW_CC_BCC);
        uriMatcher.addURI(AUTHORITY, IS_HIDE_TOP_HEADER_AND_COMPOSE, URI_IS_HIDE_TOP_HEADER_AND_COMPOSE);
        uriMatcher.addURI(AUTHORITY, IS_HIDE_TOP_HEADER, URI_IS_HIDE_TOP_HEADER);
        uriMatcher.addURI(AUTHORITY, AUTO_ADVANCE, URI_AUTO_ADVANCE);
        uriMatcher.addURI(AUTHORITY, SYNC_FREQUENCY, URI_SYNC_FREQUENCY);
        // The IS_HIDE_QUOTED_TEXT path maps to the code spelled URI_IS_HIDE_QUTED_TEXT.
        uriMatcher.addURI(AUTHORITY, IS_HIDE_QUOTED_TEXT, URI_IS_HIDE_QUTED_TEXT);
        uriMatcher.addURI(AUTHORITY, IS_SHOW_BADGE_COUNTER, URI_IS_SHOW_BADGE_COUNTER);
        uriMatcher.addURI(AUTHORITY, IS_ALL_ACCOUNT_BADGE_COUNTER, URI_IS_ALL_ACCOUNT_BADGE_COUNTER);
        uriMatcher.addURI(AUTHORITY, IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER, URI_IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER);
        uriMatcher.addURI(AUTHORITY, DAY_TO_SYNC, URI_DAY_TO_SYNC);
        uriMatcher.addURI(AUTHORITY, SIGNATURE_PER_ACCOUNT, URI_SIGNATURE_PER_ACCOUNT);
        uriMatcher.addURI(AUTHORITY, SIGNATURE_AUTO_INSERT, URI_SIGNATURE_AUTO_INSERT);
        uriMatcher.addURI(AUTHORITY, IS_REQUEST_DELIVERY_RECEIPT, URI_IS_REQUEST_DELIVERY_RECEIPT);
        uriMatcher.addURI(AUTHORITY, UNDO_TIMER, URI_UNDO_TIMER);
        uriMatcher.addURI(AUTHORITY, THEME, URI_THEME);
    }

    /**
     * Settings accessor shared by query and update; it is null until onCreate assigns it, and the
     * same instance then serves every request.
     */
    private UserAppSettings mUserSettings = null;

    /**
     * The framework attaches the context before calling onCreate, so getContext() is available for
     * building the accessor here. Returning true reports that the provider started, and no other
     * state needs to be prepared before requests arrive.
     */
    @Override
    public boolean onCreate() {
        mUserSettings = new UserAppSettings(getContext());
        return true;
    }

    /**
     * Answers a read of a single setting. projection, selection, selectionArgs and sortOrder are
     * ignored; only the matched path decides which getter runs. The result is always a
     * MatrixCursor with one column "Data" and exactly one row holding the getter's return value,
     * autoboxed when primitive. For example, querying THEME_URI matches code 56 and calls
     * getTheme(), and the caller reads the value with moveToFirst() and a getter for column 0.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Stays null when the code has no case, such as NO_MATCH for an unknown path or the reset
        // command's code, so those requests still get a one-row cursor holding null instead of an
        // error.
        Object data = null;
        // There is no default branch because the switch only chooses the getter; the cursor below
        // is built for every code, matched or not.
        switch (uriMatcher.match(uri)) {
            // The order of cases is independent of the code values; each code reaches exactly one
            // getter, so a new setting only needs its own case anywhere in this switch.
            case URI_IS_SHOWING_NOTIFICATIONS:
                data = mUserSettings.getIsShowingNotification();
                break;

            case URI_IS_PLAYING_NOTIFICATIONS_SOUND:
                data = mUserSettings.getIsPlayingNotificationSound();
                break;

            case URI_TONE_INCOMING_MESSAGES:
                data = mUserSettings.getToneIncomingMessages();
                break;

            case URI_TONE_OUTGOING_MESSAGES:
                data = mUserSettings.getToneOutgoingMessages();
                break;

            case URI_LIGHT_COLOR:
                data = mUserSettings.getLightColor();
                break;

            case URI_VIBRATE:
                data = mUserSettings.getVibrate();
                break;

            case URI_IS_OPEN_LINKS_IN_BROWSER:
                data = mUserSettings.getIsOpenLinksInBrowser();
                break;

            case URI_IS_BBC_MYSELF:
                data = mUserSettings.getIsBbcMyself();
                break;

            case URI_IS_SAVE_PASSWORD:
                data = mUserSettings.getIsSavePassword();
                break;

            case URI_USER_LOGIN:
                data = mUserSettings.getUserLogin();
                break;

            case URI_USER_PASSWORD:
                data = mUserSettings.getUserPassword();
                break;

            case URI_IS_APP_LOCK:
                data = mUserSettings.getIsAppLock();
                break;

            case URI_IS_FINGERPRINT:
                data = mUserSettings.getIsFingerPrint();
                break;

            case URI_USER_PIN:
                data = mUserSettings.getUserPin();
                break;

            case URI_USER_AVATAR_SIZE:
                data = mUserSettings.getUserAvatarSize();
                break;

            case URI_USER_SNIPPETS_SIZE:
                data = mUserSettings.getUserSnippetsSize();
                break;

            case URI_IS_SWIPE_ACTIONS:
                data = mUserSettings.getIsSwipeActions();
                break;

            case URI_IS_AUTOFIT_MESSAGES:
                data = mUserSettings.getIsAutofitMessages();
                break;

            case URI_IS_CONF_BEFORE_DELETING:
                data = mUserSettings.getIsConfBeforeDeleting();
                break;

            case URI_IS_CONF_BEFORE_SENDING:
                data = mUserSettings.getIsConfBeforeSending();
                break;

            case URI_IS_CONF_BEFORE_MOVING:
                data = mUserSettings.getIsConfBeforeMoving();
                break;

            case URI_IS_CONF_BEFORE_MARKING_SPAM:
                data = mUserSettings.getIsConfBeforeMarkingSpam();
                break;

            case URI_IS_ALLOW_UNDO_ACTIONS:
                data = mUserSettings.getIsAllowUndoActions();
                break;

            case URI_IS_ALLOW_QUICK_REPLY_ACTIONS:
                data = mUserSettings.getIsAllowQuickReplyActions();
                break;

            case URI_IS_ALLOW_QUICK_RESPONSES:
                data = mUserSettings.getIsAllowQuickResponses();
                break;

            case URI_IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT:
                data = mUserSettings.getIsSyncSettingsCustomizePerAccount();
                break;

            case URI_IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS:
                data = mUserSettings.getIsCustomizePerAccountNotification();
                break;

            case URI_SIGNATURE_PER_ACCOUNT:
                data = mUserSettings.getIsSignaturePerAccount();
                break;

            case URI_SIGNATURE_AUTO_INSERT:
                data = mUserSettings.getIsSignatureAutoInsert();
                break;

            // Despite its name, this code is the one registered for the LANGUAGE path, and here it
            // reads the language.
            case URI_SET_LANGUAGE:
                data = mUserSettings.getLanguage();
                break;

            case URI_F_NOTIFICATION_ACTION:
                data = mUserSettings.getFNotificationAction();
                break;

            case URI_S_NOTIFICATION_ACTION:
                data = mUserSettings.getSNotificationAction();
                break;

            case URI_T_NOTIFICATION_ACTION:
                data = mUserSettings.getTNotificationAction();
                break;

            // Swipe-action values are read back with these getters, while update expects an
            // ActionSwipe.ActionName constant name for the same paths.
            case URI_RS_SWIPE_ACTION:
                data = mUserSettings.getRSSwipeAction();
                break;

            case URI_RL_SWIPE_ACTION:
                data = mUserSettings.getRLSwipeAction();
                break;

            case URI_LL_SWIPE_ACTION:
                data = mUserSettings.getLLSwipeAction();
                break;

            case URI_LS_SWIPE_ACTION:
                data = mUserSettings.getLSSwipeAction();
                break;

            case URI_DEFAULT_ACCOUNT:
                data = mUserSettings.getDefaultAccountEmail();
                break;

            case URI_PREFETCH_EMAILS:
                data = mUserSettings.getIsPrefetchEmails();
                break;

            case URI_IS_AUTO_DETECT_MISSING_ATTACHMENTS:
                data = mUserSettings.getIsAutoDetectMissingAttachments();
                break;

            case URI_IS_AUTO_DETECT_HIGH_URGENCY:
                data = mUserSettings.getIsAutoDetectHighUrgency();
                break;

            case URI_IS_REQUEST_READ_RECEIPT:
                data = mUserSettings.getIsRequestReadReceipt();
                break;

            case URI_IS_REQUEST_DELIVERY_RECEIPT:
                data = mUserSettings.getIsRequestDeliveryReceipt();
                break;

            case URI_IS_SHOW_CC_BCC:
                data = mUserSettings.getIsShowCcBcc();
                break;

            case URI_IS_HIDE_TOP_HEADER_AND_COMPOSE:
                data = mUserSettings.getIsHideTopHeaderAndCompose();
                break;

            case URI_IS_HIDE_TOP_HEADER:
                data = mUserSettings.getIsHideTopHeader();
                break;

            case URI_AUTO_ADVANCE:
                data = mUserSettings.getAutoAdvance();
                break;

            case URI_SYNC_FREQUENCY:
                data = mUserSettings.getSyncFrequency();
                break;

            case URI_IS_HIDE_QUTED_TEXT:
                data = mUserSettings.getIsHideQuotedText();
                break;

            case URI_IS_SHOW_BADGE_COUNTER:
                data = mUserSettings.getIsShowBadgeCounter();
                break;

            case URI_IS_ALL_ACCOUNT_BADGE_COUNTER:
                data = mUserSettings.getIsAllAccountBadgeCounter();
                break;

            case URI_IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER:
                data = mUserSettings.getIsShowNewEmailOnlyBadgeCounter();
                break;

            // Same code as the DAY_TO_SYNC path; in update it is the only value read with
            // getAsInteger.
            case URI_DAY_TO_SYNC:
                data = mUserSettings.getDaysOfMailToSync();
                break;

            case URI_UNDO_TIMER:
                data = mUserSettings.getUndoTimer();
                break;

            case URI_THEME:
                data = mUserSettings.getTheme();
                break;
        }
        // A client locating the value by name must use "Data"; by index it is column 0, since the
        // cursor has only this column.
        String[] columns = new String[]{"Data"};
        // MatrixCursor.getString returns the stored object's toString(), so a client reading an
        // enum or other object as text gets that form, and getString on a null entry returns null.
        Object[] rowData = new Object[]{data};
        // The row is held in memory in the cursor, so the value is captured at query time and a
        // later update does not change a cursor already returned.
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        matrixCursor.addRow(rowData);
        return matrixCursor;
    }

    /**
     * Returns null for every Uri, so ContentResolver.getType callers learn no MIME type from this
     * provider.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Nothing is stored and null is returned instead of a new row's Uri; settings are written only
     * through update.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    /**
     * Removes nothing and reports 0 rows for any Uri; update on SET_DEFAULT_SETTINGS_URI calls
     * setDefaultValue instead.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Writes one setting. The path picks the setter, the new value comes from contentValues under
     * KEY_DATA, and selection and selectionArgs are ignored. It returns 1 after any matched case
     * and 0 when no case matched, so a caller can tell an unknown Uri from a write. For example,
     * values.put(KEY_DATA, 1L) sent to IS_SHOWING_NOTIFICATIONS_URI matches code 1, getAsLong
     * yields 1, setIsShowingNotification(1) runs and update returns 1.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            // Flag-style settings read KEY_DATA with getAsLong and unbox it into a primitive long.
            // getAsLong converts a stored Number or a numeric String, so 1L, 1 and "1" all reach
            // the setter as 1. It returns null when the key is absent or the value cannot be
            // converted (a Boolean true, for example), and unboxing that null throws
            // NullPointerException before the setter runs.
            case URI_IS_SHOWING_NOTIFICATIONS:
                long showNotification = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsShowingNotification(showNotification);
                break;

            case URI_IS_PLAYING_NOTIFICATIONS_SOUND:
                long playingSound = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsPlayingNotificationSound(playingSound);
                break;

            // String settings take getAsString, which returns the stored value's toString() and
            // null when the key is absent; a null reaches the setter without any exception.
            case URI_TONE_INCOMING_MESSAGES:
                String toneIncoming = contentValues.getAsString(KEY_DATA);
                mUserSettings.setToneIncomingMessages(toneIncoming);
                break;

            case URI_TONE_OUTGOING_MESSAGES:
                String toneOutgoing = contentValues.getAsString(KEY_DATA);
                mUserSettings.setToneOutgoingMessages(toneOutgoing);
                break;

            // Enum settings are sent as the constant's exact name and converted with valueOf. A
            // name that differs in case or spelling throws IllegalArgumentException, and a missing
            // KEY_DATA throws NullPointerException; either way the setter does not run and nothing
            // is written.
            case URI_LIGHT_COLOR:
                UserAppSettings.LightColorNotification lightColorNotification =
                        UserAppSettings.LightColorNotification.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setLightColor(lightColorNotification);
                break;

            case URI_VIBRATE:
                UserAppSettings.Vibration vibration = UserAppSettings.Vibration.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setVibrate(vibration);
                break;

            case URI_IS_OPEN_LINKS_IN_BROWSER:
                long isOpenLinks = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsOpenLinksInBrowser(isOpenLinks);
                break;

            case URI_IS_BBC_MYSELF:
                long bbcMyself = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsBbcMyself(bbcMyself);
                break;

            case URI_IS_SAVE_PASSWORD:
                long isSavePassword = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsSavePassword(isSavePassword);
                break;

            case URI_USER_LOGIN:
                String login = contentValues.getAsString(KEY_DATA);
                mUserSettings.setUserLogin(login);
                break;

            case URI_USER_PASSWORD:
                String password = contentValues.getAsString(KEY_DATA);
                mUserSettings.setUserPassword(password);
                break;

            case URI_IS_APP_LOCK:
                long isAppLock = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsAppLock(isAppLock);
                break;

            // The PIN is handled as plain text: getAsString passes it through unchanged, so a
            // numeric value put as an Integer arrives as its decimal string.
            case URI_USER_PIN:
                String pin = contentValues.getAsString(KEY_DATA);
                mUserSettings.setUserPin(pin);
                break;

            // Converted the same way as the other UserAppSettings enums; the name must match a
            // ContactImage constant exactly.
            case URI_USER_AVATAR_SIZE:
                UserAppSettings.ContactImage userAvatarSize =
                        UserAppSettings.ContactImage.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setUserAvatarSize(userAvatarSize);
                break;

            case URI_USER_SNIPPETS_SIZE:
                UserAppSettings.Snippets userSnippetsSize =
                        UserAppSettings.Snippets.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setUserSnippetsSize(userSnippetsSize);
                break;

            case URI_IS_SWIPE_ACTIONS:
                long swipeAction = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsSwipeActions(swipeAction);
                break;

            case URI_IS_AUTOFIT_MESSAGES:
                long autofitMessages = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsAutofitMessages(autofitMessages);
                break;

            case URI_IS_CONF_BEFORE_DELETING:
                long confBeforeDeleting = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsConfBeforeDeleting(confBeforeDeleting);
                break;

            case URI_IS_CONF_BEFORE_SENDING:
                long confBeforeSending = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsConfBeforeSending(confBeforeSending);
                break;

            case URI_IS_CONF_BEFORE_MOVING:
                long confBeforeMoving = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsConfBeforeMoving(confBeforeMoving);
                break;

            case URI_IS_CONF_BEFORE_MARKING_SPAM:
                long confBeforeMarkingSpam = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsConfBeforeMarkingSpam(confBeforeMarkingSpam);
                break;

            case URI_IS_ALLOW_UNDO_ACTIONS:
                long allowUndoActions = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsAllowUndoActions(allowUndoActions);
                break;

            case URI_IS_ALLOW_QUICK_REPLY_ACTIONS:
                long allowQuickReplyActions = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsAllowQuickReplyActions(allowQuickReplyActions);
                break;

            case URI_IS_ALLOW_QUICK_RESPONSES:
                long allowQuickResponses = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsAllowQuickResponses(allowQuickResponses);
                break;

            // The only case that does not read contentValues, so callers may pass null or empty
            // values to SET_DEFAULT_SETTINGS_URI. The whole reset is delegated to setDefaultValue,
            // and update still returns 1.
            case URI_SET_DEFAULT_SETTINGS:
                mUserSettings.setDefaultValue();
                break;

            case URI_IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT:
                long syncSettingsCustomizePerAccount = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setSyncSettingsCustomizePerAccount(syncSettingsCustomizePerAccount);
                break;

            case URI_IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS:
                long isCustomizePerAccountNotifications = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsCustomizePerAccountNotification(isCustomizePerAccountNotifications);
                break;

            case URI_SIGNATURE_PER_ACCOUNT:
                long signaturePerAccount = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsSignaturePerAccount(signaturePerAccount);
                break;

            case URI_SIGNATURE_AUTO_INSERT:
                long signatureAutoInsert = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsSignatureAutoInsert(signatureAutoInsert);
                break;

            case URI_IS_HIDE_QUTED_TEXT:
                long hideQuotedText = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsHideQuotedText(hideQuotedText);
                break;

            case URI_IS_SHOW_BADGE_COUNTER:
                long showBadgeCounter = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsShowBadgeCounter(showBadgeCounter);
                break;

            case URI_IS_ALL_ACCOUNT_BADGE_COUNTER:
                long allAccountBadgeCounter = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsAllAccountBadgeCounter(allAccountBadgeCounter);
                break;

            case URI_IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER:
                long showNewEmailOnlyBadgeCounter = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsShowNewEmailOnlyBadgeCounter(showNewEmailOnlyBadgeCounter);
                break;

            // getAsInteger follows the same conversion rules as getAsLong, so a missing or
            // unconvertible value throws NullPointerException when unboxed into this int. A Long
            // that is out of int range is narrowed with intValue(), so 4294967297L arrives as 1.
            case URI_DAY_TO_SYNC:
                int daysOfMailToSync = contentValues.getAsInteger(KEY_DATA);
                mUserSettings.setDaysOfMailToSync(daysOfMailToSync);
                break;

            // The LANGUAGE path arrives here under URI_SET_LANGUAGE; the value must be an
            // AppLanguage constant name.
            case URI_SET_LANGUAGE:
                UserAppSettings.AppLanguage language =
                        UserAppSettings.AppLanguage.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setLanguage(language);
                break;

            // The F, S and T notification actions are stored as longs, unlike the four swipe
            // actions below, which take ActionSwipe.ActionName names, so a client must send the
            // type that fits each Uri.
            case URI_F_NOTIFICATION_ACTION:
                long fNotificationAction = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setFNotificationAction(fNotificationAction);
                break;

            case URI_S_NOTIFICATION_ACTION:
                long sNotificationAction = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setSNotificationAction(sNotificationAction);
                break;

            case URI_T_NOTIFICATION_ACTION:
                long tNotificationAction = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setTNotificationAction(tNotificationAction);
                break;

            // Each of the four swipe-action paths converts KEY_DATA to ActionSwipe.ActionName by
            // exact constant name and fails in the same ways as the UserAppSettings enums.
            case URI_RS_SWIPE_ACTION:
                ActionSwipe.ActionName rsSwipeAction = ActionSwipe.ActionName.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setRSSwipeAction(rsSwipeAction);
                break;

            case URI_RL_SWIPE_ACTION:
                ActionSwipe.ActionName rlSwipeAction = ActionSwipe.ActionName.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setRLSwipeAction(rlSwipeAction);
                break;

            case URI_LL_SWIPE_ACTION:
                ActionSwipe.ActionName llSwipeAction = ActionSwipe.ActionName.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setLLSwipeAction(llSwipeAction);
                break;

            case URI_LS_SWIPE_ACTION:
                ActionSwipe.ActionName lsSwipeAction = ActionSwipe.ActionName.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setLSSwipeAction(lsSwipeAction);
                break;

            // Passed straight to the setter; a missing KEY_DATA gives null here rather than an
            // exception.
            case URI_DEFAULT_ACCOUNT:
                mUserSettings.setDefaultAccountEmail(contentValues.getAsString(KEY_DATA));
                break;

            case URI_PREFETCH_EMAILS:
                long prefetchEmails = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsPrefetchEmails(prefetchEmails);
                break;

            case URI_IS_AUTO_DETECT_MISSING_ATTACHMENTS:
                long autoDetectMissingAttachments = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsAutoDetectMissingAttachments(autoDetectMissingAttachments);
                break;

            case URI_IS_AUTO_DETECT_HIGH_URGENCY:
                long autoDetectHighUrgency = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsAutoDetectHighUrgency(autoDetectHighUrgency);
                break;

            case URI_IS_REQUEST_READ_RECEIPT:
                long requestReadReceipt = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsRequestReadReceipt(requestReadReceipt);
                break;

            case URI_IS_REQUEST_DELIVERY_RECEIPT:
                long requestDeliveryReceipt = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsRequestDeliveryReceipt(requestDeliveryReceipt);
                break;

            case URI_IS_SHOW_CC_BCC:
                long showCcBcc = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsShowCcBcc(showCcBcc);
                break;

            case URI_IS_HIDE_TOP_HEADER_AND_COMPOSE:
                long hideTopHeaderAndCompose = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsHideTopHeaderAndCompose(hideTopHeaderAndCompose);
                break;

            case URI_IS_HIDE_TOP_HEADER:
                long hideTopHeader = contentValues.getAsLong(KEY_DATA);
                mUserSettings.setIsHideTopHeader(hideTopHeader);
                break;

            // AutoAdvance, SyncFrequency, UndoTimer and Theme are all enum settings sent by
            // constant name and converted with valueOf.
            case URI_AUTO_ADVANCE:
                UserAppSettings.AutoAdvance autoAdvance = UserAppSettings.AutoAdvance.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setAutoAdvance(autoAdvance);
                break;

            case URI_SYNC_FREQUENCY:
                UserAppSettings.SyncFrequency syncFrequency = UserAppSettings.SyncFrequency.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setSyncFrequency(syncFrequency);
                break;

            case URI_UNDO_TIMER:
                UserAppSettings.UndoTimer undoTimer = UserAppSettings.UndoTimer.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setUndoTimer(undoTimer);
                break;

            case URI_THEME:
                UserAppSettings.Theme theme = UserAppSettings.Theme.valueOf(contentValues.getAsString(KEY_DATA));
                mUserSettings.setTheme(theme);
                break;

            // Unregistered paths (NO_MATCH) and any registered code without a case in this switch
            // land here and return 0 without calling a setter.
            default:
                return 0;
        }
        // Reached only after a matched case's break, so 1 means the setter returned without
        // throwing, not that the stored value changed; writing the current value again also
        // returns 1.
        return 1;
    }
}
