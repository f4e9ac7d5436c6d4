/*
 * Reads and writes the user's preferences in the private SharedPreferences file
 * "user_app_settings", one key per setting. Each getter passes its setting's default to
 * SharedPreferences, so a key never written, or one removed by setDefaultValue, reads as that
 * default without anything being stored. Enum settings are saved by constant name and read back
 * through valueOf. Each setter commits through apply(), so the next getter sees the new value at
 * once while the disk write happens later.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's app settings, kept in SharedPreferences. Switches are numbers (1 on, 0 off); a
 * setting never written reads as its default.
 */
public class UserAppSettings {

    /**
     * Every instance opens the same file by this name, so a value written through one instance is
     * read by any other.
     */
    private static final String PREFERENCES_NAME = "user_app_settings";

    /**
     * Each enum below is stored by its constant name. Renaming a constant makes an already stored
     * name fail in valueOf with IllegalArgumentException.
     */
    public enum LightColorNotification { DEFAULT }

    public enum Vibration { DEFAULT }

    public enum ContactImage { DEFAULT }

    /**
     * Like the other single-constant enums here, any stored name other than DEFAULT throws in
     * valueOf.
     */
    public enum Snippets { DEFAULT }

    /**
     * Its only constant is PORTUGUESE, so getLanguage succeeds only when the stored name, or the
     * default name, is PORTUGUESE.
     */
    public enum AppLanguage { PORTUGUESE }

    public enum AutoAdvance { DEFAULT }

    public enum SyncFrequency { DEFAULT }

    public enum UndoTimer { DEFAULT }

    /**
     * The only enum here with two constants. getTheme falls back to LIGHT when no theme was saved.
     */
    public enum Theme { LIGHT, DARK }

    private final SharedPreferences preferences;

    public UserAppSettings(Context context) {
        // MODE_PRIVATE keeps the file to this app, and getSharedPreferences returns the same
        // object for the same name within a process.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Puts every setting back to its default.
     */
    public void setDefaultValue() {
        // clear() removes every key of this file, including login, password, pin and default
        // account email. Afterwards each getter returns its default, which is null for those
        // texts.
        preferences.edit().clear().apply();
    }

    /**
     * Defaults to 1, so notifications show until 0 is written. The value is a long, and
     * SharedPreferences throws ClassCastException if this key ever holds another type.
     */
    public long getIsShowingNotification() {
        return preferences.getLong("is_showing_notification", 1);
    }

    public void setIsShowingNotification(long value) {
        preferences.edit().putLong("is_showing_notification", value).apply();
    }

    /**
     * Defaults to 0. The getter and setter share this key literal, so changing one without the
     * other leaves stored values unreadable.
     */
    public long getIsCustomizePerAccountNotification() {
        return preferences.getLong("is_costomize_per_account_notification", 0);
    }

    public void setIsCustomizePerAccountNotification(long value) {
        preferences.edit().putLong("is_costomize_per_account_notification", value).apply();
    }

    /**
     * Defaults to 1, so the sound plays until it is switched off.
     */
    public long getIsPlayingNotificationSound() {
        return preferences.getLong("is_playing_notification_sound", 1);
    }

    public void setIsPlayingNotificationSound(long value) {
        preferences.edit().putLong("is_playing_notification_sound", value).apply();
    }

    /**
     * Returns null until a tone is saved or after setDefaultValue, the same as the outgoing tone
     * below.
     */
    public String getToneIncomingMessages() {
        return preferences.getString("tone_incoming_messages", null);
    }

    /**
     * Writing null removes the key, as putString with null does in SharedPreferences, so the
     * getter returns null again.
     */
    public void setToneIncomingMessages(String value) {
        preferences.edit().putString("tone_incoming_messages", value).apply();
    }

    public String getToneOutgoingMessages() {
        return preferences.getString("tone_outgoing_messages", null);
    }

    public void setToneOutgoingMessages(String value) {
        preferences.edit().putString("tone_outgoing_messages", value).apply();
    }

    public LightColorNotification getLightColor() {
        // A missing key reads as DEFAULT's name and so returns DEFAULT. A stored name that is not
        // a constant throws IllegalArgumentException from valueOf.
        return LightColorNotification.valueOf(preferences.getString("light_color", LightColorNotification.DEFAULT.name()));
    }

    /**
     * value.name() throws NullPointerException on null before anything is written, and every enum
     * setter here does the same.
     */
    public void setLightColor(LightColorNotification value) {
        preferences.edit().putString("light_color", value.name()).apply();
    }

    public Vibration getVibrate() {
        return Vibration.valueOf(preferences.getString("vibrate", Vibration.DEFAULT.name()));
    }

    public void setVibrate(Vibration value) {
        preferences.edit().putString("vibrate", value.name()).apply();
    }

    public long getIsOpenLinksInBrowser() {
        return preferences.getLong("is_open_links_in_browser", 0);
    }

    public void setIsOpenLinksInBrowser(long value) {
        preferences.edit().putLong("is_open_links_in_browser", value).apply();
    }

    public long getIsBbcMyself() {
        return preferences.getLong("is_bbc_myself", 0);
    }

    public void setIsBbcMyself(long value) {
        preferences.edit().putLong("is_bbc_myself", value).apply();
    }

    public long getIsSavePassword() {
        return preferences.getLong("is_save_password", 0);
    }

    public void setIsSavePassword(long value) {
        preferences.edit().putLong("is_save_password", value).apply();
    }

    /**
     * Null until a login is saved; setDefaultValue removes it again.
     */
    public String getUserLogin() {
        return preferences.getString("user_login", null);
    }

    public void setUserLogin(String value) {
        preferences.edit().putString("user_login", value).apply();
    }

    public String getUserPassword() {
        return preferences.getString("user_password", null);
    }

    public void setUserPassword(String value) {
        preferences.edit().putString("user_password", value).apply();
    }

    public long getIsAppLock() {
        return preferences.getLong("is_app_lock", 0);
    }

    public void setIsAppLock(long value) {
        preferences.edit().putLong("is_app_lock", value).apply();
    }

    /**
     * Reads 0 unless this key has been written.
     */
    public long getIsFingerPrint() {
        return preferences.getLong("is_finger_print", 0);
    }

    public String getUserPin() {
        // Null until a pin is saved, and null again after setDefaultValue.
        return preferences.getString("user_pin", null);
    }

    public void setUserPin(String value) {
        preferences.edit().putString("user_pin", value).apply();
    }

    public ContactImage getUserAvatarSize() {
        // Falls back to DEFAULT, the only constant of ContactImage.
        return ContactImage.valueOf(preferences.getString("user_avatar_size", ContactImage.DEFAULT.name()));
    }

    public void setUserAvatarSize(ContactImage value) {
        preferences.edit().putString("user_avatar_size", value.name()).apply();
    }

    public Snippets getUserSnippetsSize() {
        return Snippets.valueOf(preferences.getString("user_snippets_size", Snippets.DEFAULT.name()));
    }

    public void setUserSnippetsSize(Snippets value) {
        preferences.edit().putString("user_snippets_size", value.name()).apply();
    }

    /**
     * Defaults to 1. Besides this one, only showing notifications, notification sound,
     * confirmation before deleting, undo actions and the badge counter default to 1; every other
     * long setting here defaults to 0.
     */
    public long getIsSwipeActions() {
        return preferences.getLong("is_swipe_actions", 1);
    }

    public void setIsSwipeActions(long value) {
        preferences.edit().putLong("is_swipe_actions", value).apply();
    }

    public long getIsAutofitMessages() {
        return preferences.getLong("is_autofit_messages", 0);
    }

    public void setIsAutofitMessages(long value) {
        preferences.edit().putLong("is_autofit_messages", value).apply();
    }

    public long getIsConfBeforeDeleting() {
        // Defaults to 1, so deleting asks for confirmation until this is switched off. The three
        // other confirmation settings below default to 0.
        return preferences.getLong("is_conf_before_deleting", 1);
    }

    public void setIsConfBeforeDeleting(long value) {
        preferences.edit().putLong("is_conf_before_deleting", value).apply();
    }

    public long getIsConfBeforeSending() {
        // Defaults to 0, so sending asks for no confirmation until 1 is written.
        return preferences.getLong("is_conf_before_sending", 0);
    }

    public void setIsConfBeforeSending(long value) {
        preferences.edit().putLong("is_conf_before_sending", value).apply();
    }

    public long getIsConfBeforeMoving() {
        return preferences.getLong("is_conf_before_moving", 0);
    }

    public void setIsConfBeforeMoving(long value) {
        preferences.edit().putLong("is_conf_before_moving", value).apply();
    }

    public long getIsConfBeforeMarkingSpam() {
        return preferences.getLong("is_conf_before_marking_spam", 0);
    }

    public void setIsConfBeforeMarkingSpam(long value) {
        preferences.edit().putLong("is_conf_before_marking_spam", value).apply();
    }

    public long getIsAllowUndoActions() {
        // Defaults to 1, so undo stays allowed until 0 is written.
        return preferences.getLong("is_allow_undo_actions", 1);
    }

    public void setIsAllowUndoActions(long value) {
        preferences.edit().putLong("is_allow_undo_actions", value).apply();
    }

    public long getIsAllowQuickReplyActions() {
        return preferences.getLong("is_allow_quick_reply_actions", 0);
    }

    public void setIsAllowQuickReplyActions(long value) {
        preferences.edit().putLong("is_allow_quick_reply_actions", value).apply();
    }

    public long getIsAllowQuickResponses() {
        return preferences.getLong("is_allow_quick_reseponses", 0);
    }

    public void setIsAllowQuickResponses(long value) {
        preferences.edit().putLong("is_allow_quick_reseponses", value).apply();
    }

    public AppLanguage getLanguage() {
        // The default is the name of BuildConstants.DEFAULT_VALUE_SET_LANGUAGE, and valueOf throws
        // IllegalArgumentException unless that name is a constant of AppLanguage.
        return AppLanguage.valueOf(preferences.getString("language", BuildConstants.DEFAULT_VALUE_SET_LANGUAGE.name()));
    }

    public void setLanguage(AppLanguage value) {
        preferences.edit().putString("language", value.name()).apply();
    }

    public long getIsSyncSettingsCustomizePerAccount() {
        return preferences.getLong("is_sync_settings_customize_per_account", 0);
    }

    /**
     * Writes the key that getIsSyncSettingsCustomizePerAccount reads, even though this method's
     * name has no Is.
     */
    public void setSyncSettingsCustomizePerAccount(long value) {
        preferences.edit().putLong("is_sync_settings_customize_per_account", value).apply();
    }

    /**
     * This setting and the two below are independent long values under their own keys, each 0
     * until written.
     */
    public long getFNotificationAction() {
        return preferences.getLong("fnotification_action", 0);
    }

    public void setFNotificationAction(long value) {
        preferences.edit().putLong("fnotification_action", value).apply();
    }

    public long getSNotificationAction() {
        return preferences.getLong("snotification_action", 0);
    }

    public void setSNotificationAction(long value) {
        preferences.edit().putLong("snotification_action", value).apply();
    }

    public long getTNotificationAction() {
        return preferences.getLong("tnotification_action", 0);
    }

    public void setTNotificationAction(long value) {
        preferences.edit().putLong("tnotification_action", value).apply();
    }

    public ActionSwipe.ActionName getRSSwipeAction() {
        // Each of the four swipe settings has its own key and falls back to DEFAULT. Because
        // ActionName has only DEFAULT, any other stored name throws IllegalArgumentException.
        return ActionSwipe.ActionName.valueOf(preferences.getString("rsswipe_action", ActionSwipe.ActionName.DEFAULT.name()));
    }

    public void setRSSwipeAction(ActionSwipe.ActionName value) {
        preferences.edit().putString("rsswipe_action", value.name()).apply();
    }

    public ActionSwipe.ActionName getRLSwipeAction() {
        return ActionSwipe.ActionName.valueOf(preferences.getString("rlswipe_action", ActionSwipe.ActionName.DEFAULT.name()));
    }

    public void setRLSwipeAction(ActionSwipe.ActionName value) {
        preferences.edit().putString("rlswipe_action", value.name()).apply();
    }

    public ActionSwipe.ActionName getLLSwipeAction() {
        return ActionSwipe.ActionName.valueOf(preferences.getString("llswipe_action", ActionSwipe.ActionName.DEFAULT.name()));
    }

    public void setLLSwipeAction(ActionSwipe.ActionName value) {
        preferences.edit().putString("llswipe_action", value.name()).apply();
    }

    public ActionSwipe.ActionName getLSSwipeAction() {
        return ActionSwipe.ActionName.valueOf(preferences.getString("lsswipe_action", ActionSwipe.ActionName.DEFAULT.name()));
    }

    public void setLSSwipeAction(ActionSwipe.ActionName value) {
        preferences.edit().putString("lsswipe_action", value.name()).apply();
    }

    /**
     * Null until an account email is saved.
     */
    public String getDefaultAccountEmail() {
        return preferences.getString("default_account_email", null);
    }

    public void setDefaultAccountEmail(String value) {
        preferences.edit().putString("default_account_email", value).apply();
    }

    public long getIsPrefetchEmails() {
        return preferences.getLong("is_prefetch_emails", 0);
    }

    public void setIsPrefetchEmails(long value) {
        preferences.edit().putLong("is_prefetch_emails", value).apply();
    }

    public long getIsAutoDetectMissingAttachments() {
        return preferences.getLong("is_auto_detect_missing_attachments", 0);
    }

    public void setIsAutoDetectMissingAttachments(long value) {
        preferences.edit().putLong("is_auto_detect_missing_attachments", value).apply();
    }

    public long getIsAutoDetectHighUrgency() {
        return preferences.getLong("is_auto_detect_high_urgency", 0);
    }

    public void setIsAutoDetectHighUrgency(long value) {
        preferences.edit().putLong("is_auto_detect_high_urgency", value).apply();
    }

    public long getIsRequestReadReceipt() {
        return preferences.getLong("is_request_read_receipt", 0);
    }

    public void setIsRequestReadReceipt(long value) {
        preferences.edit().putLong("is_request_read_receipt", value).apply();
    }

    public long getIsRequestDeliveryReceipt() {
        return preferences.getLong("is_request_delivery_receipt", 0);
    }

    public void setIsRequestDeliveryReceipt(long value) {
        preferences.edit().putLong("is_request_delivery_receipt", value).apply();
    }

    public long getIsShowCcBcc() {
        return preferences.getLong("is_show_cc_bcc", 0);
    }

    public void setIsShowCcBcc(long value) {
        preferences.edit().putLong("is_show_cc_bcc", value).apply();
    }

    public long getIsHideTopHeaderAndCompose() {
        return preferences.getLong("is_hide_top_header_and_compose", 0);
    }

    public void setIsHideTopHeaderAndCompose(long value) {
        preferences.edit().putLong("is_hide_top_header_and_compose", value).apply();
    }

    public long getIsHideTopHeader() {
        // Uses a key separate from is_hide_top_header_and_compose, so the two settings are stored
        // and read independently.
        return preferences.getLong("is_hide_top_header", 0);
    }

    public void setIsHideTopHeader(long value) {
        preferences.edit().putLong("is_hide_top_header", value).apply();
    }

    public AutoAdvance getAutoAdvance() {
        return AutoAdvance.valueOf(preferences.getString("auto_advance", AutoAdvance.DEFAULT.name()));
    }

    public void setAutoAdvance(AutoAdvance value) {
        preferences.edit().putString("auto_advance", value.name()).apply();
    }

    public SyncFrequency getSyncFrequency() {
        return SyncFrequency.valueOf(preferences.getString("sync_frequency", SyncFrequency.DEFAULT.name()));
    }

    public void setSyncFrequency(SyncFrequency value) {
        preferences.edit().putString("sync_frequency", value.name()).apply();
    }

    public long getIsHideQuotedText() {
        return preferences.getLong("is_hide_quoted_text", 0);
    }

    public void setIsHideQuotedText(long value) {
        preferences.edit().putLong("is_hide_quoted_text", value).apply();
    }

    /**
     * Defaults to 1, so the badge counter shows. The all-account and new-email-only badge options
     * default to 0.
     */
    public long getIsShowBadgeCounter() {
        return preferences.getLong("is_show_badge_counter", 1);
    }

    public void setIsShowBadgeCounter(long value) {
        preferences.edit().putLong("is_show_badge_counter", value).apply();
    }

    public long getIsAllAccountBadgeCounter() {
        return preferences.getLong("is_all_account_badge_counter", 0);
    }

    public void setIsAllAccountBadgeCounter(long value) {
        preferences.edit().putLong("is_all_account_badge_counter", value).apply();
    }

    public long getIsShowNewEmailOnlyBadgeCounter() {
        return preferences.getLong("is_show_new_email_only_badge_counter", 0);
    }

    public void setIsShowNewEmailOnlyBadgeCounter(long value) {
        preferences.edit().putLong("is_show_new_email_only_badge_counter", value).apply();
    }

    /**
     * Stored as an int, unlike the long switches, and 30 until set. Reading this key as a long
     * would throw ClassCastException.
     */
    public int getDaysOfMailToSync() {
        return preferences.getInt("days_of_mail_to_sync", 30);
    }

    public void setDaysOfMailToSync(int value) {
        // There is no range check, so any int, including zero or a negative number, is stored as
        // given.
        preferences.edit().putInt("days_of_mail_to_sync", value).apply();
    }

    public long getIsSignaturePerAccount() {
        return preferences.getLong("is_signature_per_account", 0);
    }

    public void setIsSignaturePerAccount(long value) {
        preferences.edit().putLong("is_signature_per_account", value).apply();
    }

    public long getIsSignatureAutoInsert() {
        return preferences.getLong("is_signature_auto_insert", 0);
    }

    public void setIsSignatureAutoInsert(long value) {
        preferences.edit().putLong("is_signature_auto_insert", value).apply();
    }

    public UndoTimer getUndoTimer() {
        return UndoTimer.valueOf(preferences.getString("undo_timer", UndoTimer.DEFAULT.name()));
    }

    public void setUndoTimer(UndoTimer value) {
        preferences.edit().putString("undo_timer", value.name()).apply();
    }

    public Theme getTheme() {
        // Falls back to LIGHT instead of a DEFAULT constant, unlike the other enum settings.
        return Theme.valueOf(preferences.getString("theme", Theme.LIGHT.name()));
    }

    public void setTheme(Theme value) {
        // Writes the constant's name, LIGHT or DARK, which getTheme turns back into the enum.
        preferences.edit().putString("theme", value.name()).apply();
    }
}
