/*
 * Names the columns of the app's tables as shared Field constants, one nested holder per table,
 * and builds column lists for the messages and search-messages tables. The search list comes from
 * the messages list: it drops a fixed set of names and appends SEARCH_STRING. A column added to
 * MessageFields.getAllFields therefore appears in the search list too, unless it is also added to
 * NOT_SEARCHED. FILTER and GROUPS use enums whose constant names are the column names.
 */
package com.norlatra.ToolsAndConstants;

import com.norlatra.Wrappers.DBWrappers.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Column names of the app's database tables, as the models in db/model create them.
 */
public final class DBConstants {

    /**
     * Private, so the holder is never instantiated and only its static members are used.
     */
    private DBConstants() {
    }

    /**
     * Builds a new ArrayList on each call, with one new Field per name in the order given. Callers
     * may change the returned list without affecting later calls.
     */
    private static List<Field> fieldsOf(String... columnNames) {
        List<Field> fields = new ArrayList<>();
        for (String columnName : columnNames) {
            fields.add(new Field(columnName));
        }
        return fields;
    }

    /** Table MESSAGES. */
    public static final class MessageFields {
        /**
         * Each constant is one Field instance shared by every reader. The same names also appear
         * in getAllFields, but as separate Field objects.
         */
        public static final Field LocalId = new Field("_id");
        public static final Field MessageId = new Field("MESSAGE_ID");
        public static final Field MemberId = new Field("MEMBER_ID");
        public static final Field MsgFolderId = new Field("MSG_FOLDER_ID");
        public static final Field FromEmail = new Field("FROM_EMAIL");
        public static final Field DateReceived = new Field("DATE_RECEIVED");
        public static final Field IsMsgMoving = new Field("IS_MSG_MOVING");
        public static final Field FromEmailLowerCase = new Field("FROM_EMAIL_LOWER_CASE");
        public static final Field ToEmailLowerCase = new Field("TO_EMAIL_LOWER_CASE");
        public static final Field IsRead = new Field("IS_READ");
        public static final Field IsReplied = new Field("IS_REPLIED");
        public static final Field IsForwarded = new Field("IS_FORWARDED");
        public static final Field IsFlagged = new Field("IS_FLAGGED");
        public static final Field ColorFlag = new Field("COLOR_FLAG");
        public static final Field BodyHTML = new Field("BODY_HTML");
        public static final Field BodyText = new Field("BODY_TEXT");
        public static final Field BodyTextLowerCase = new Field("BODY_TEXT_LOWER_CASE");
        public static final Field Draft = new Field("DRAFT");
        public static final Field DraftHTML = new Field("DRAFT_HTML");
        public static final Field OriginalText = new Field("ORIGINAL_TEXT");
        public static final Field OriginalHTML = new Field("ORIGINAL_HTML");
        public static final Field IsContentLoaded = new Field("IS_CONTENT_LOADED");
        public static final Field IsMsgActive = new Field("IS_MSG_ACTIVE");
        public static final Field IdOfDraftOnWhichMsgIsBased = new Field("ID_OF_DRAFT_ON_WHICH_MSG_IS_BASED");
        public static final Field IsSnoozed = new Field("IS_SNOOZED");
        public static final Field DateSnoozed = new Field("DATE_SNOOZED");

        /** Every column of MESSAGES. */
        public static List<Field> getAllFields() {
            // Returns a fresh list in table order, from _id to IS_REQUEST_DELIVERY_RECEIPT. Its
            // Field objects are new ones, distinct from the constants above.
            return fieldsOf(
                    "_id", "MESSAGE_ID", "MEMBER_ID", "MSG_FOLDER_ID", "LINK", "SUMMARY", "CONTENT",
                    "FROM_NAME", "FROM_EMAIL", "TO_EMAIL", "CC", "BCC", "SUBJECT", "BODY_TEXT", "BODY_HTML",
                    "PART_BODY_TEXT", "IS_READ", "IS_REPLIED", "IS_FORWARDED", "IS_FOLLOWUPED", "IS_FLAGGED",
                    "IS_CONTENT_LOADED", "HAS_ATTACHMENT", "DATE_ISSUED", "DATE_UPDATED", "DATE_RECEIVED",
                    "PRIORITY", "COLOR_FLAG", "COLOR_CODE", "LENGTH", "ENTRY_ID", "IS_MSG_MOVING",
                    "IS_MSG_SENT", "ORIGINAL_MSG_ID", "IS_ATTACHMENT_INFO_DOWNLOADED", "AVATAR_LETTERS",
                    "AVATAR_COLOR", "AVATAR_ICON_BITMAP", "FROM_DISPLAY_TEXT", "SUBJECT_DISPLAY_TEXT",
                    "READABLE_DISPLAY_DATE", "DISPLAY_EMAIL", "TYPE_FACE_FROM_DISPLAY_TEXT",
                    "SUBJECT_TEXT_COLOR", "COLORED_FLAG_STAR", "LABEL_CRCIVCOLOR", "LABEL_CRCIVDRAWABLE",
                    "THREE_DOTS_DRAWABLE", "FORWARD_REPLY_STATUS_DRAWABLE", "RECEIVE_DATE_TEXT_COLOR",
                    "IS_FULL_LOADED", "ORIGINAL_DRAFT_ID", "DRAFT", "SEND_ACTION_TYPE", "IS_REQUEST_RECEIPT",
                    "DISP_NOTIFICATION_TO", "ALIAS", "SUBJECT_LOWER_CASE", "BODY_TEXT_LOWER_CASE",
                    "FROM_NAME_LOWER_CASE", "FROM_EMAIL_LOWER_CASE", "TO_EMAIL_LOWER_CASE", "CC_LOWER_CASE",
                    "BCC_LOWER_CASE", "DRAFT_HTML", "ORIGINAL_TEXT", "ORIGINAL_HTML", "IS_IGNORE_ORIGINAL",
                    "IS_MSG_ACTIVE", "ORIGINAL_ACCOUNT", "ID_OF_DRAFT_ON_WHICH_MSG_IS_BASED",
                    "CLIENT_MESSAGE_ID", "IS_SNOOZED", "DATE_SNOOZED", "IS_REQUEST_DELIVERY_RECEIPT");
        }
    }

    /** Table SEARCH_MESSAGES. */
    public static final class SearchMessageFields {
        public static final Field MemberId = new Field("MEMBER_ID");
        public static final Field FromEmail = new Field("FROM_EMAIL");
        public static final Field MsgFolderId = new Field("MSG_FOLDER_ID");

        /** The MESSAGES columns that SEARCH_MESSAGES has not. */
        private static final List<String> NOT_SEARCHED = Arrays.asList("DRAFT_HTML", "ORIGINAL_TEXT", "ORIGINAL_HTML",
                "IS_IGNORE_ORIGINAL", "IS_MSG_ACTIVE", "ORIGINAL_ACCOUNT", "ID_OF_DRAFT_ON_WHICH_MSG_IS_BASED",
                "CLIENT_MESSAGE_ID", "IS_SNOOZED");

        /** Every column of SEARCH_MESSAGES: those it shares with MESSAGES, then SEARCH_STRING. */
        public static List<Field> getAllSearchMessageFields() {
            // getSharedWithMessages returns its own new ArrayList, so adding SEARCH_STRING changes
            // no shared list, and SEARCH_STRING always ends up last.
            List<Field> fields = getSharedWithMessages();
            fields.add(new Field("SEARCH_STRING"));
            return fields;
        }

        /** The columns of SEARCH_MESSAGES that MESSAGES has too. */
        public static List<Field> getSharedWithMessages() {
            // Keeps the MESSAGES column order and drops only the nine names in NOT_SEARCHED.
            List<Field> fields = new ArrayList<>();
            for (Field field : MessageFields.getAllFields()) {
                // Compares each field's getColumnName() to the names by exact, case-sensitive
                // String equality. For example, IS_SNOOZED is dropped while DATE_SNOOZED and
                // IS_REQUEST_DELIVERY_RECEIPT stay.
                if (!NOT_SEARCHED.contains(field.getColumnName())) {
                    fields.add(field);
                }
            }
            return fields;
        }
    }

    /** Table FOLDERS. */
    public static final class FolderFields {
        public static final Field FolderId = new Field("FOLDER_ID");
        public static final Field FolderName = new Field("FOLDER_NAME");
        public static final Field MessageCount = new Field("MESSAGE_COUNT");
        public static final Field IsFolderActive = new Field("IS_FOLDER_ACTIVE");
    }

    /** Table ACCOUNTS. */
    public static final class AccountsFields {
        public static final Field MemberId = new Field("MEMBER_ID");
        public static final Field UserEmail = new Field("USER_EMAIL");
        public static final Field Token = new Field("TOKEN");
    }

    /** Table AVATARS_INFO. */
    public static final class AvatarColorsFields {
        public static final Field Email = new Field("EMAIL");
    }

    /** Table LOCAL_SYNC_EVENT_DATA. */
    public static final class LocalSyncDataFields {
        /**
         * Uses the same EVENT_ID name as LocalSyncFolderDataFields, but as a separate Field of a
         * separate table.
         */
        public static final Field MessageId = new Field("MESSAGE_ID");
        public static final Field EventId = new Field("EVENT_ID");
    }

    /** Table LOCAL_SYNC_EVENT_FOLDER_DATA. */
    public static final class LocalSyncFolderDataFields {
        public static final Field FolderId = new Field("FOLDER_ID");
        public static final Field EventId = new Field("EVENT_ID");
    }

    /** Table FILTER: each constant's name is its column. */
    public enum FiltersFields {
        /**
         * name() of each constant gives the column text, so renaming a constant changes the column
         * that a query built from it uses.
         */
        FOLDER_ID, FILTER_TYPE, FILTER_STRING, MEMBER_ID, LAST_UPDATE_OF_MESSAGES
    }

    /** Table GROUPS: each constant's name is its column. */
    public enum GroupsFields {
        /**
         * As in FiltersFields, MEMBER_ID here is an enum constant rather than a Field, so callers
         * use name() to get the column text.
         */
        GROUP_ID, GROUP_TYPE, GROUP_NAME, MEMBER_ID
    }
}
