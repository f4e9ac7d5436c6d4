/*
 * Constant ids for settings rows, grouped by nesting so that a screen names them by path, such as
 * Accounts.Account.Sync.SYNC_PHOTO.
 */
package com.norlatra.Model.DisplayModel.Settings.modelNew;

/**
 * The ids of the settings rows.
 */
public class SettingsViewModel {

    public static class Accounts {
        public static class Account {
            public static class Sync {
                /**
                 * Sync rows are numbered from 101 and About rows from 201, so every id here is
                 * distinct.
                 */
                public static final int SYNC_CONTACTS = 101;
                public static final int SYNC_CALENDAR = 102;
                public static final int SYNC_PHOTO = 103;
                public static final int SYNC_VIDEO = 104;
                public static final int SYNC_AUTO = 105;
            }
        }
    }

    public static class About {
        public static final int HELP_SETTINGS = 201;
        public static final int FAQ_SETTINGS = 202;
        public static final int USER_GUIDE_SETTINGS = 203;
        public static final int ZENDESK_PRIVACY_POLICY = 204;
        public static final int RATE_SETTING = 205;
    }
}
