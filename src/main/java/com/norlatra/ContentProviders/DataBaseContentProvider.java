/*
 * Serves the app's SQLite mail database through the ContentProvider API. Incoming URIs are matched
 * to integer codes, and each operation then either builds its own SQL or looks up a table model in
 * SCHEMA under the name getTableName gives and hands the call to it. Own SQL covers the message
 * and search-message joins, the last-update time, the folder message recount and the per-event
 * upserts. The database helper is created in onCreate and shared by all later calls. query,
 * insert, bulkInsert, delete and update each catch disk-I/O and illegal-state errors and repeat
 * themselves once through retryOnce, while bulkInsert and applyBatch wrap their work in a single
 * transaction.
 */
package com.norlatra.ContentProviders;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.norlatra.ToolsAndConstants.DBConstants;
import com.norlatra.ToolsAndConstants.ExternalDbOpenHelper;
import com.norlatra.Wrappers.DBWrappers.Field;
import com.norlatra.db.model.AccountsModel;
import com.norlatra.db.model.AttachmentsModel;
import com.norlatra.db.model.AvatarsInfoModel;
import com.norlatra.db.model.ContactSearchDataModel;
import com.norlatra.db.model.ContactsModel;
import com.norlatra.db.model.CopyMessageToSearchMessageTableModel;
import com.norlatra.db.model.CountMessages;
import com.norlatra.db.model.CountSearchMessagesModel;
import com.norlatra.db.model.DeleteNotActiveFolderAndTheirMessagesModel;
import com.norlatra.db.model.EmailAliasesModel;
import com.norlatra.db.model.FileExtensionColorModel;
import com.norlatra.db.model.FilterModel;
import com.norlatra.db.model.FoldersModel;
import com.norlatra.db.model.GetNotActiveMessagesInCenterOfFolderModel;
import com.norlatra.db.model.GroupModel;
import com.norlatra.db.model.InsertMessageOrUpdateItModel;
import com.norlatra.db.model.LocalSyncEventDataModel;
import com.norlatra.db.model.LocalSyncEventFolderDataModel;
import com.norlatra.db.model.MakeFoldersFirstTimeOpenedWithActiveMessagesActiveModel;
import com.norlatra.db.model.MessagesModel;
import com.norlatra.db.model.NotificationModel;
import com.norlatra.db.model.OfflineLogoutModel;
import com.norlatra.db.model.QuickResponseModel;
import com.norlatra.db.model.SQLiteTableProvider;
import com.norlatra.db.model.SearchMessagesModel;
import com.norlatra.db.model.SearchTipsModel;
import com.norlatra.db.model.SignatureModel;
import com.norlatra.db.model.SignaturesDataForSendModel;
import com.norlatra.db.model.SpecificSenderModel;
import com.norlatra.db.model.SpecificSoundModel;
import com.norlatra.db.model.TmpMessagesModel;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * The static schema map and URI matcher are shared by every instance in the process, while each
 * instance owns its own database helper.
 */
public class DataBaseContentProvider extends ContentProvider {
    /**
     * Log tag for the messages written before a call is repeated.
     */
    public static final String TAG = DataBaseContentProvider.class.getCanonicalName();
    /**
     * Static, so one lock is shared by every provider instance in the process. Only the single-row
     * attachment insert takes it, and it is separate from the instance monitor that the
     * synchronized query holds.
     */
    private static final Object LOCK = new Object();

    /**
     * UriMatcher compares the incoming authority exactly, and every content URI below is built
     * from this value, so it has to equal the authority the provider is registered under or
     * nothing will match.
     */
    public static final String AUTHORITY = "com.presenca.ContentProviders.DataBaseContentProvider";
    /**
     * The content scheme joined to the authority. The content URIs below repeat the same
     * concatenation rather than using this constant.
     */
    public static final String SQL_AUTHORITY = "content://" + AUTHORITY;

    /**
     * Android calls onCreate before any other provider method, and all the other methods reach the
     * database through this helper.
     */
    private ExternalDbOpenHelper mDBOpenHelper = null;

    /** Set while this thread repeats a call after a disk error or a closed database. */
    private static final ThreadLocal<Boolean> sRetrying = new ThreadLocal<>();

    /**
     * These are path segments for the matcher patterns and the public URIs. UriMatcher compares
     * path segments case-sensitively, so "message" and "MESSAGES/..." are separate routes.
     */
    private static final String MESSAGE = "message";
    private static final String FOLDER = "folder";
    private static final String EVENT_SYNC = "event_sync";
    private static final String ATTACHMENT = "attachment";
    private static final String AVATAR_COLOR = "avatar_color";
    private static final String EMAIL_ALIAS = "email_alias";
    private static final String USER = "user";
    private static final String CONTACT = "contact";
    private static final String FOLDER_EVENT_SYNC = "folder_event_sync";
    private static final String CUSTOM_LAST_UPDATE_TIME = "last_update_time";
    private static final String CUSTOM_SET_NULL_IN_FOLDER = "set_null_in_folder";
    private static final String CUSTOM_REMOVE_NULL_FOLDER = "remove_null_folder";
    private static final String SEARCH_MESSAGE = "search_message";
    private static final String SEARCH_TIPS = "search_tips";
    private static final String SEARCH_MESSAGES_FIND_ALL = "search_messages_find_all";
    private static final String OFFLINE_LOGOUT = "offline_logout";
    private static final String RECALCULATE_MESS_COUNT = "recalculate_mess_count";

    private static final String ATTACHMENT_INFO = "attachment_info";
    private static final String FILE_EXTENSION_COLOR = "file_extension_color";
    private static final String SPECIFIC_SENDERS = "specific_senders";
    private static final String FILTER = "FILTER";
    private static final String GROUP = "group";

    private static final int URI_MESSAGE = 1;
    private static final int URI_MESSAGES = 2;
    private static final int URI_FOLDER = 3;
    private static final int URI_FOLDERS = 4;
    private static final int URI_RECALCULATE_NEW_MESS_COUNT = 29;
    private static final int URI_EVENT_SYNC = 5;
    private static final int URI_EVENTS_SYNC = 6;
    private static final int URI_ATTACHMENT = 7;
    private static final int URI_ATTACHMENTS = 8;
    private static final int URI_ATTACHMENT_INFO = 9;
    private static final int URI_ATTACHMENTS_INFO = 10;
    private static final int URI_AVATAR_COLOR = 11;
    private static final int URI_AVATARS_COLOR = 12;
    private static final int URI_EMAIL_ALIAS = 13;
    private static final int URI_EMAIL_ALIASES = 14;
    private static final int URI_FILE_EXTENSION_COLOR = 15;
    private static final int URI_FILES_EXTENSION_COLOR = 16;
    private static final int URI_USER = 17;
    private static final int URI_USERS = 18;
    private static final int URI_CONTACT = 19;
    private static final int URI_CONTACTS = 20;
    private static final int URI_FOLDER_EVENT_SYNC = 21;
    private static final int URI_FOLDER_EVENTS_SYNC = 22;
    private static final int URI_CUSTOM_LAST_UPDATE_TIME = 101;
    private static final int URI_CUSTOM_SET_NULL_IN_FOLDER = 102;
    private static final int URI_CUSTOM_REMOVE_NULL_FOLDER = 103;
    private static final int URI_SEARCH_MESSAGE = 23;
    private static final int URI_SEARCH_MESSAGES = 24;
    private static final int URI_SEARCH_TIPS = 25;
    private static final int URI_SEARCH_MESSAGES_FIND_ALL = 27;
    private static final int URI_OFFLINE_LOGOUT = 26;
    private static final int URI_MESSAGE_COUNT = 28;

    /**
     * These codes belong to two-segment URIs whose second segment is also the SCHEMA key that
     * getTableName returns for them.
     */
    private static final int URI_GET_NOT_ACTIVE_MESSAGES_IN_CENTER_OF_FOLDER = 33;
    private static final int URI_SEARCH_MESSAGE_COUNT = 34;
    private static final int URI_COPY_MESSAGE_TO_SEARCH_TABLE = 35;


    private static final int URI_DELETE_NOT_ACTIVE_FOLDER_AND_ITS_MESSAGES = 30;
    private static final int URI_MARK_FOLDERS_AS_FIRST_TIME_OPENED_WITH_ACTIVE_MESSAGES = 31;
    private static final int URI_INSERT_OR_UPDATE_MESSAGE_QUERY = 32;

    private static final int URI_QUICK_RESPONSES = 36;

    private static final int URI_SIGNATURE = 37;
    private static final int URI_SIGNATURE_FOR_SENDING = 38;

    private static final int URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS = 39;
    private static final int URI_SMART_NOTIFICATIONS = 40;

    private static final int URI_SPECIFIC_SOUNDS = 41;

    private static final int URI_FILTER = 42;
    private static final int URI_GROUP = 43;

    /**
     * Public URIs built from the authority and one path segment. Appending "/" and an id gives the
     * two-segment form, which the matcher also accepts for several of these segments.
     */
    public static final Uri MESSAGE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + MESSAGE);
    public static final Uri FOLDER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FOLDER);
    public static final Uri EVENT_SYNC_URI = Uri.parse("content://" + AUTHORITY + "/" + EVENT_SYNC);
    public static final Uri ATTACHMENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ATTACHMENT);
    public static final Uri AVATAR_COLOR_URI = Uri.parse("content://" + AUTHORITY + "/" + AVATAR_COLOR);
    public static final Uri EMAIL_ALIAS_URI = Uri.parse("content://" + AUTHORITY + "/" + EMAIL_ALIAS);
    public static final Uri FILE_EXTENSION_COLOR_URI = Uri.parse("content://" + AUTHORITY + "/" + FILE_EXTENSION_COLOR);
    public static final Uri USER_URI = Uri.parse("content://" + AUTHORITY + "/" + USER);
    public static final Uri CONTACT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTACT);
    public static final Uri FOLDER_EVENT_SYNC_URI = Uri.parse("content://" + AUTHORITY + "/" + FOLDER_EVENT_SYNC);
    public static final Uri CUSTOM_LAST_UPDATE_TIME_URI = Uri.parse("content://" + AUTHORITY + "/" + CUSTOM_LAST_UPDATE_TIME);
    public static final Uri SEARCH_MESSAGE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SEARCH_MESSAGE);
    public static final Uri SEARCH_MESSAGES_FIND_ALL_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SEARCH_MESSAGES_FIND_ALL);
    public static final Uri SEARCH_TIPS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SEARCH_TIPS);
    public static final Uri OFFLINE_LOGOUT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + OFFLINE_LOGOUT);
    public static final Uri RECALCULATE_MESSAGE_COUNT_URI = Uri.parse("content://" + AUTHORITY + "/" + RECALCULATE_MESS_COUNT);

    public static final Uri SPECIFIC_SENDERS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SPECIFIC_SENDERS);

    public static final Uri FILTER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FILTER);
    public static final Uri GROUP_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + GROUP);

    /**
     * Maps each key to a table model, using the exact strings getTableName returns. Several keys
     * name a single operation, such as a count or a copy, rather than a table. Because the map is
     * a ConcurrentHashMap, lookups from binder threads need no lock, but get with a null key
     * throws NullPointerException.
     */
    public static final Map<String, SQLiteTableProvider> SCHEMA = new ConcurrentHashMap<String, SQLiteTableProvider>();
    /**
     * Built once in the static block below and only read afterwards.
     */
    private static final UriMatcher uriMatcher;

    static {
        // Filled once when the class loads, before any provider method can run. A model is found
        // only when its key equals a getTableName result character for character.
        SCHEMA.put("ACCOUNTS", new AccountsModel());
        SCHEMA.put("ATTACHMENTS", new AttachmentsModel());
        SCHEMA.put("AVATARS_INFO", new AvatarsInfoModel());
        SCHEMA.put("CONTACTS_SEARCH_DATA", new ContactSearchDataModel());
        SCHEMA.put("CONTACTS", new ContactsModel());
        SCHEMA.put("EMAIL_ALIASES", new EmailAliasesModel());
        SCHEMA.put("FILE_EXTENSION_COLOR", new FileExtensionColorModel());
        SCHEMA.put("FOLDERS", new FoldersModel());
        SCHEMA.put("LOCAL_SYNC_EVENT_DATA", new LocalSyncEventDataModel());
        SCHEMA.put("LOCAL_SYNC_EVENT_FOLDER_DATA", new LocalSyncEventFolderDataModel());
        SCHEMA.put("MESSAGES", new MessagesModel());
        SCHEMA.put("OFFLINE_LOGOUT", new OfflineLogoutModel());
        SCHEMA.put("SEARCH_MESSAGES", new SearchMessagesModel());
        SCHEMA.put("SEARCH_TIPS", new SearchTipsModel());
        SCHEMA.put("TMP_MESSAGES", new TmpMessagesModel());
        SCHEMA.put("count_of_message_for_current_folder_from_message_id", new CountMessages());
        SCHEMA.put("copy_message_from_message_table_to_search", new CopyMessageToSearchMessageTableModel());
        SCHEMA.put("count_of_message_for_current_folder_from_message_id_for_search_messages", new CountSearchMessagesModel());
        SCHEMA.put("delete_not_activefolder_and_its_messages", new DeleteNotActiveFolderAndTheirMessagesModel());
        SCHEMA.put("make_folders_with_active_message_is_first_time_false", new MakeFoldersFirstTimeOpenedWithActiveMessagesActiveModel());
        SCHEMA.put("insert_message_or_update_it", new InsertMessageOrUpdateItModel());
        SCHEMA.put("GetNotActiveMessagesInCenterOfFolderModel", new GetNotActiveMessagesInCenterOfFolderModel());
        SCHEMA.put("quick_response", new QuickResponseModel());
        SCHEMA.put("SIGNATURE", new SignatureModel());
        SCHEMA.put("NOTIFICATION", new NotificationModel());
        SCHEMA.put("sync_data", new SignaturesDataForSendModel());
        SCHEMA.put("SPECIFIC_SENDERS_TABLE", new SpecificSenderModel());
        SCHEMA.put("SPECIFIC_SOUNDS_TABLE", new SpecificSoundModel());
        SCHEMA.put("FILTER", new FilterModel());
        SCHEMA.put("GROUPS", new GroupModel());
    }

    static {
        // With NO_MATCH, match returns -1 for any URI not listed. "*" accepts exactly one further
        // segment, so "message/42" gives URI_MESSAGES while "message" alone gives URI_MESSAGE.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, MESSAGE, URI_MESSAGE);
        uriMatcher.addURI(AUTHORITY, MESSAGE + "/*", URI_MESSAGES);
        uriMatcher.addURI(AUTHORITY, FOLDER + "/*", URI_FOLDERS);
        uriMatcher.addURI(AUTHORITY, RECALCULATE_MESS_COUNT, URI_RECALCULATE_NEW_MESS_COUNT);
        uriMatcher.addURI(AUTHORITY, EVENT_SYNC, URI_EVENT_SYNC);
        uriMatcher.addURI(AUTHORITY, EVENT_SYNC + "/*", URI_EVENTS_SYNC);
        uriMatcher.addURI(AUTHORITY, ATTACHMENT_INFO, URI_ATTACHMENT_INFO);
        uriMatcher.addURI(AUTHORITY, ATTACHMENT_INFO + "/*", URI_ATTACHMENTS_INFO);
        uriMatcher.addURI(AUTHORITY, ATTACHMENT, URI_ATTACHMENT);
        uriMatcher.addURI(AUTHORITY, ATTACHMENT + "/*", URI_ATTACHMENTS);
        uriMatcher.addURI(AUTHORITY, AVATAR_COLOR, URI_AVATAR_COLOR);
        uriMatcher.addURI(AUTHORITY, AVATAR_COLOR + "/*", URI_AVATARS_COLOR);
        uriMatcher.addURI(AUTHORITY, EMAIL_ALIAS, URI_EMAIL_ALIAS);
        uriMatcher.addURI(AUTHORITY, EMAIL_ALIAS + "/*", URI_EMAIL_ALIASES);
        uriMatcher.addURI(AUTHORITY, FILE_EXTENSION_COLOR, URI_FILE_EXTENSION_COLOR);
        uriMatcher.addURI(AUTHORITY, FILE_EXTENSION_COLOR + "/*", URI_FILES_EXTENSION_COLOR);
        uriMatcher.addURI(AUTHORITY, USER, URI_USER);
        uriMatcher.addURI(AUTHORITY, USER + "/*", URI_USERS);
        uriMatcher.addURI(AUTHORITY, CONTACT, URI_CONTACT);
        uriMatcher.addURI(AUTHORITY, CONTACT + "/*", URI_CONTACTS);
        uriMatcher.addURI(AUTHORITY, FOLDER_EVENT_SYNC, URI_FOLDER_EVENT_SYNC);
        uriMatcher.addURI(AUTHORITY, FOLDER_EVENT_SYNC + "/*", URI_FOLDER_EVENTS_SYNC);
        uriMatcher.addURI(AUTHORITY, CUSTOM_LAST_UPDATE_TIME, URI_CUSTOM_LAST_UPDATE_TIME);
        uriMatcher.addURI(AUTHORITY, CUSTOM_SET_NULL_IN_FOLDER, URI_CUSTOM_SET_NULL_IN_FOLDER);
        uriMatcher.addURI(AUTHORITY, CUSTOM_REMOVE_NULL_FOLDER, URI_CUSTOM_REMOVE_NULL_FOLDER);
        uriMatcher.addURI(AUTHORITY, SEARCH_MESSAGE, URI_SEARCH_MESSAGE);
        uriMatcher.addURI(AUTHORITY, SEARCH_MESSAGE + "/*", URI_SEARCH_MESSAGES);
        uriMatcher.addURI(AUTHORITY, SEARCH_MESSAGES_FIND_ALL, URI_SEARCH_MESSAGES_FIND_ALL);
        uriMatcher.addURI(AUTHORITY, SEARCH_TIPS, URI_SEARCH_TIPS);
        uriMatcher.addURI(AUTHORITY, OFFLINE_LOGOUT, URI_OFFLINE_LOGOUT);
        // In these literal two-segment paths, the first segment is an upper-case table name and
        // the second is the SCHEMA key of the operation to run.
        uriMatcher.addURI(AUTHORITY, "MESSAGES/count_of_message_for_current_folder_from_message_id", URI_MESSAGE_COUNT);
        uriMatcher.addURI(AUTHORITY, "SEARCH_MESSAGES/copy_message_from_message_table_to_search", URI_COPY_MESSAGE_TO_SEARCH_TABLE);
        uriMatcher.addURI(AUTHORITY, "SEARCH_MESSAGES/count_of_message_for_current_folder_from_message_id_for_search_messages", URI_SEARCH_MESSAGE_COUNT);
        uriMatcher.addURI(AUTHORITY, FOLDER, URI_FOLDER);
        uriMatcher.addURI(AUTHORITY, "FOLDERS/delete_not_activefolder_and_its_messages", URI_DELETE_NOT_ACTIVE_FOLDER_AND_ITS_MESSAGES);
        uriMatcher.addURI(AUTHORITY, "MESSAGES/make_folders_with_active_message_is_first_time_false", URI_MARK_FOLDERS_AS_FIRST_TIME_OPENED_WITH_ACTIVE_MESSAGES);
        uriMatcher.addURI(AUTHORITY, "MESSAGES/insert_message_or_update_it", URI_INSERT_OR_UPDATE_MESSAGE_QUERY);
        uriMatcher.addURI(AUTHORITY, "MESSAGES/GetNotActiveMessagesInCenterOfFolderModel", URI_GET_NOT_ACTIVE_MESSAGES_IN_CENTER_OF_FOLDER);
        uriMatcher.addURI(AUTHORITY, "quick_response", URI_QUICK_RESPONSES);
        uriMatcher.addURI(AUTHORITY, "SIGNATURE", URI_SIGNATURE);
        uriMatcher.addURI(AUTHORITY, "SIGNATURE/sync_data", URI_SIGNATURE_FOR_SENDING);

        // From here on, each path is the SCHEMA key itself, so the path and getTableName's result
        // are the same string.
        uriMatcher.addURI(AUTHORITY, "SPECIFIC_SENDERS_TABLE", URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS);
        uriMatcher.addURI(AUTHORITY, "NOTIFICATION", URI_SMART_NOTIFICATIONS);

        uriMatcher.addURI(AUTHORITY, "SPECIFIC_SOUNDS_TABLE", URI_SPECIFIC_SOUNDS);

        uriMatcher.addURI(AUTHORITY, "FILTER", URI_FILTER);
        uriMatcher.addURI(AUTHORITY, "GROUPS", URI_GROUP);
    }

    /**
     * Looks up this provider's own manifest entry before creating the helper. If the package
     * manager cannot find that entry, creation fails before any database work. Returning true
     * tells the platform that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        try {
            TextUtils.split(getProviderInfo(getContext(), getClass(), 0).authority, ";");
            mDBOpenHelper = new ExternalDbOpenHelper(getContext());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked NameNotFoundException is rethrown as an unchecked SQLiteException that
            // carries only the lookup's message.
            throw new SQLiteException(e.getMessage());
        }
    }

    /**
     * Repeats a call once after a disk error or a closed database. When the repeat fails too, its
     * error reaches the caller.
     */
    private static <T> T retryOnce(RuntimeException e, Supplier<T> call) {
        // A non-null flag means this thread is already inside a repeat, so the new failure is
        // thrown instead of starting a third attempt. The provider methods pass in the exception
        // they just caught, so the caller sees the error from the repeat.
        if (sRetrying.get() != null) {
            throw e;
        }
        // The flag is per thread, so binder threads repeating different calls at the same time
        // each get their own single repeat.
        sRetrying.set(Boolean.TRUE);
        try {
            return call.get();
        } finally {
            // Cleared in finally, so whether the repeat succeeds or fails, the thread is left
            // ready for a later, unrelated call to get its own repeat. This matters because binder
            // threads are pooled and reused.
            sRetrying.remove();
        }
    }

    /**
     * Asks the package manager for the manifest entry of the given provider class in this app's
     * own package; a flags value of 0 requests no extra metadata. Throws NameNotFoundException
     * when the class is not declared.
     */
    private static ProviderInfo getProviderInfo(Context context, Class<? extends ContentProvider> providerClass, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getProviderInfo(new ComponentName(context.getPackageName(), providerClass.getName()), flags);
    }

    /**
     * Synchronized on the instance, so queries run one at a time, while insert, update and delete
     * can run alongside them. Returns a cursor that the caller must close, or null for an
     * unmatched URI. A repeat re-enters this method on the same thread, which the monitor already
     * held by that thread allows.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            switch (uriMatcher.match(uri)) {
                case URI_MESSAGE: {
                    // Only whether projection is null matters. Any non-null projection is replaced
                    // by the full aliased MESSAGES column list plus folder name and account email,
                    // and a null projection selects every column of all four joined tables.
                    String tableColumns = projection == null ? null : getMessageFields();
                    // Parsed before the SQL is built, so a non-numeric count or offset throws
                    // NumberFormatException here. That exception is not one of the two the
                    // handlers below repeat.
                    String throttleCountStr = getLimit(uri);

                    // Each message is left-joined to its account, to the sender's avatar record
                    // and to its folder. Left joins keep messages that lack any of these rows and
                    // fill the missing columns with NULL. Only the account join qualifies its
                    // columns with table names.
                    String query = "Select " + (TextUtils.isEmpty(tableColumns) ? '*' : tableColumns) +
                            " FROM (("
                            + "MESSAGES"
                            + " LEFT JOIN "
                            + "ACCOUNTS"
                            + " ON "
                            + "MESSAGES" + '.' + DBConstants.MessageFields.MemberId
                            + "="
                            + "ACCOUNTS" + '.' + DBConstants.AccountsFields.MemberId
                            + ')'
                            + " LEFT JOIN "
                            + "AVATARS_INFO"
                            + " ON "
                            + DBConstants.MessageFields.FromEmail
                            + "="
                            + DBConstants.AvatarColorsFields.Email
                            + ")"
                            + " LEFT JOIN "
                            + "FOLDERS"
                            + " ON "
                            + DBConstants.MessageFields.MsgFolderId
                            + "="
                            + DBConstants.FolderFields.FolderId
                            ;

                    // The caller's selection is pasted in verbatim, and rawQuery binds its ?
                    // placeholders from selectionArgs. A selection column that exists in more than
                    // one joined table has to be qualified with its table name.
                    if (selection != null) {
                        query += " WHERE " + selection;
                    }

                    if (!TextUtils.isEmpty(sortOrder)) {
                        query += " ORDER BY " + sortOrder;
                    }

                    // Example: count=20 and offset=40 in the URI give LIMIT 40,20, which SQLite
                    // reads as skip 40 rows and return the next 20.
                    if (!TextUtils.isEmpty(throttleCountStr)) {
                        query += " LIMIT " + throttleCountStr;
                    }

                    return mDBOpenHelper.getReadableDatabase().rawQuery(query, selectionArgs);
                }
                // These codes share one path: getTableName picks the SCHEMA key, and the model
                // runs the query on the readable database with all four caller arguments passed
                // through unchanged.
                case URI_FOLDER:
                case URI_EVENT_SYNC:
                case URI_ATTACHMENT:
                case URI_ATTACHMENT_INFO:
                case URI_AVATAR_COLOR:
                case URI_EMAIL_ALIAS:
                case URI_FILE_EXTENSION_COLOR:
                case URI_USER:
                case URI_CONTACT:
                case URI_FOLDER_EVENT_SYNC:
                case URI_OFFLINE_LOGOUT:
                case URI_MESSAGE_COUNT:
                case URI_GET_NOT_ACTIVE_MESSAGES_IN_CENTER_OF_FOLDER:
                case URI_SEARCH_MESSAGE_COUNT:
                case URI_QUICK_RESPONSES:
                case URI_SIGNATURE:
                case URI_SIGNATURE_FOR_SENDING:
                case URI_SPECIFIC_SOUNDS:
                case URI_GROUP: {
                    SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
                    return provider.query(mDBOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, sortOrder);
                }
                // Returns the newest received date among a folder's messages that are not being
                // moved, as a one-row cursor with a single column named Data.
                case URI_CUSTOM_LAST_UPDATE_TIME: {
                    SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
                    String sql = "SELECT MAX(" + DBConstants.MessageFields.DateReceived + ") FROM " + "MESSAGES" + " WHERE " + DBConstants.MessageFields.MsgFolderId + "=?" + " AND " + DBConstants.MessageFields.IsMsgMoving + "=" + 0;
                    SQLiteStatement statement = db.compileStatement(sql);
                    // the selection holds the folder id
                    statement.bindString(1, String.valueOf(selection));
                    // simpleQueryForLong reads the first column of the first result row. The
                    // statement is compiled for this call only and closed straight after.
                    long val = statement.simpleQueryForLong();
                    statement.close();

                    MatrixCursor cur = new MatrixCursor(new String[]{"Data"});
                    cur.addRow(new Object[]{val});
                    return cur;
                }
                // Uses the same joins and clause order as the MESSAGES case, but over
                // SEARCH_MESSAGES with its own field list, so search rows carry the same folder
                // name and account email columns.
                case URI_SEARCH_MESSAGE: {
                    String tableColumns = projection == null ? null : getSearchMessageFields();
                    String throttleCountStr = getLimit(uri);

                    String query = "Select " + (TextUtils.isEmpty(tableColumns) ? '*' : tableColumns) +
                            " FROM (("
                            + "SEARCH_MESSAGES"
                            + " LEFT JOIN "
                            + "ACCOUNTS"
                            + " ON "
                            + "SEARCH_MESSAGES" + '.' + DBConstants.SearchMessageFields.MemberId
                            + "="
                            + "ACCOUNTS" + '.' + DBConstants.AccountsFields.MemberId
                            + ')'
                            + " LEFT JOIN "
                            + "AVATARS_INFO"
                            + " ON "
                            + DBConstants.SearchMessageFields.FromEmail
                            + "="
                            + DBConstants.AvatarColorsFields.Email + ")"
                            + " LEFT JOIN "
                            + "FOLDERS"
                            + " ON "
                            + DBConstants.SearchMessageFields.MsgFolderId
                            + "="
                            + DBConstants.FolderFields.FolderId;

                    if (selection != null) {
                        query += " WHERE " + selection;
                    }

                    if (!TextUtils.isEmpty(sortOrder)) {
                        query += " ORDER BY " + sortOrder;
                    }

                    if (!TextUtils.isEmpty(throttleCountStr)) {
                        query += " LIMIT " + throttleCountStr;
                    }

                    return mDBOpenHelper.getReadableDatabase().rawQuery(query, selectionArgs);
                }
                // Unlike getLimit, this passes count raw as the limit and reads no offset. A null
                // count means the query has no LIMIT clause.
                case URI_SEARCH_TIPS: {
                    String limit = uri.getQueryParameter("count");

                    return mDBOpenHelper.getReadableDatabase().query("SEARCH_TIPS",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder,
                            limit);
                }
                // Finds every search message exchanged with one address, newest first. Only
                // selectionArgs[0] is used, and selection and sortOrder are ignored. A null or
                // empty selectionArgs throws before any SQL runs.
                case URI_SEARCH_MESSAGES_FIND_ALL: {
                    String tableColumns = projection == null ? null : getSearchMessageFields();

                    String query = "Select " + (TextUtils.isEmpty(tableColumns) ? '*' : tableColumns) +
                            " FROM (("
                            + "SEARCH_MESSAGES"
                            + " LEFT JOIN "
                            + "ACCOUNTS"
                            + " ON "
                            + "SEARCH_MESSAGES" + '.' + DBConstants.SearchMessageFields.MemberId
                            + "="
                            + "ACCOUNTS" + '.' + DBConstants.AccountsFields.MemberId
                            + ')'
                            + " LEFT JOIN "
                            + "AVATARS_INFO"
                            + " ON "
                            + DBConstants.SearchMessageFields.FromEmail
                            + "="
                            + DBConstants.AvatarColorsFields.Email + ")"
                            + " LEFT JOIN "
                            + "FOLDERS"
                            + " ON "
                            + DBConstants.SearchMessageFields.MsgFolderId
                            + "="
                            + DBConstants.FolderFields.FolderId;

                    // LIKE without wildcards is an exact comparison that SQLite makes ignoring
                    // ASCII case, so a folder named "sent items" is treated as Sent Items too.
                    final String sp = "Sent Items";
                    // sent items match on the recipient, all other folders on the sender
                    final String whereClause = " WHERE " + DBConstants.MessageFields.MsgFolderId.getColumnName() + " = " + DBConstants.FolderFields.FolderId.getColumnName()
                            + " AND "
                            + "("
                            + "("
                            + DBConstants.FolderFields.FolderName.getColumnName() + " NOT LIKE " + '\'' + sp + '\'' + " AND "
                            + DBConstants.MessageFields.FromEmailLowerCase.getColumnName() + " LIKE ?" + ")"
                            + " OR "
                            + "(" + DBConstants.FolderFields.FolderName.getColumnName() + " LIKE " + '\'' + sp + '\'' + " AND "
                            + DBConstants.MessageFields.ToEmailLowerCase.getColumnName() + " LIKE ?" + ")"
                            + ")"
                            + " ORDER BY " + DBConstants.MessageFields.DateReceived.getColumnName() + " DESC";

                    final String email = String.valueOf(selectionArgs[0]);
                    return mDBOpenHelper.getReadableDatabase().rawQuery(query + whereClause, new String[]{email, "%" + email + "%"});
                }
                // Notification, sender and filter models are queried on the writable database
                // handle, not the readable one the cases above use.
                case URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS:
                case URI_SMART_NOTIFICATIONS:{
                    SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
                    return provider.query(mDBOpenHelper.getWritableDatabase(), projection, selection, selectionArgs, sortOrder);
                }
                case URI_FILTER:{
                    SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
                    return provider.query(mDBOpenHelper.getWritableDatabase(), projection, selection, selectionArgs, sortOrder);
                }
                // An unmatched URI is only logged. Control falls out of the switch, and the method
                // returns null.
                default: {
                    Log.e("devbug", "query -> " + uri);
                }
            }
        } catch (SQLiteDiskIOException e) {
            // Both handlers log and repeat the identical call. Any other exception reaches the
            // caller without a repeat.
            Log.d(TAG, "query " + e.getMessage(), e);
            return retryOnce(e, () -> query(uri, projection, selection, selectionArgs, sortOrder));
        } catch (IllegalStateException e) {
            Log.d(TAG, "query " + e.getMessage(), e);
            return retryOnce(e, () -> query(uri, projection, selection, selectionArgs, sortOrder));
        }
        return null;
    }

    /**
     * Builds the SQLite LIMIT operand from the count and offset query parameters. count is trimmed
     * and reparsed as a long, so " 020 " becomes "20" and only a decimal number reaches the SQL
     * text. If an offset is present it goes in front with a comma, giving "offset,count". Without
     * count or offset the result is null or empty, which callers treat as no limit.
     */
    private static String getLimit(Uri uri) {
        String limit = uri.getQueryParameter("count");
        if (!TextUtils.isEmpty(limit)) limit = Long.toString(Long.parseLong(limit.trim()));
        final String offset = uri.getQueryParameter("offset");
        if (offset != null && !offset.isEmpty()) limit = Long.parseLong(offset.trim()) + "," + limit;
        return limit;
    }

    /**
     * Builds the column list for the MESSAGES join: each field's string form, qualified with the
     * table and aliased to its bare name, followed by the folder name and account email. Example
     * with fields id and subject: "MESSAGES.id as id, MESSAGES.subject as subject, <folder name>,
     * <user email>". The alias fixes each cursor column name to the bare field name.
     */
    private String getMessageFields() {
        StringBuilder strBld = new StringBuilder();
        List<Field> messageFields = DBConstants.MessageFields.getAllFields();
        int count = messageFields.size();

        for (Field field : messageFields) {
            strBld.append("MESSAGES." + field + " as " + field);
            // The countdown puts a comma between fields but none after the last one. The two extra
            // columns below each add their own leading comma.
            if (--count != 0) strBld.append(", ");
        }

        strBld.append(", ").append(DBConstants.FolderFields.FolderName.getColumnName());
        strBld.append(", ").append(DBConstants.AccountsFields.UserEmail.getColumnName());
        return strBld.toString();
    }

    /**
     * Same construction over the search-message fields, qualified with SEARCH_MESSAGES.
     */
    private String getSearchMessageFields() {
        StringBuilder strBld = new StringBuilder();
        List<Field> messageFields = DBConstants.SearchMessageFields.getAllSearchMessageFields();
        int count = messageFields.size();

        for (Field field : messageFields) {
            strBld.append("SEARCH_MESSAGES." + field + " as " + field);
            if (--count != 0) strBld.append(", ");
        }

        strBld.append(", ").append(DBConstants.FolderFields.FolderName.getColumnName());
        strBld.append(", ").append(DBConstants.AccountsFields.UserEmail.getColumnName());
        return strBld.toString();
    }

    /**
     * Returns a URI naming the new row. It returns null for URI_SMART_NOTIFICATIONS and for any
     * code without a case here, since there is no default branch. The method is not synchronized,
     * so it can run while a query is in progress.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            switch (uriMatcher.match(uri)) {
                // Upsert keyed on message id and event id: the matching row is updated first, and
                // a new row is inserted only when none matched. The event id is read as a long and
                // bound as its decimal text.
                case URI_EVENT_SYNC: {
                    final String messageId = values.getAsString(DBConstants.LocalSyncDataFields.MessageId.getColumnName());
                    final String eventId = Long.toString(values.getAsLong(DBConstants.LocalSyncDataFields.EventId.getColumnName()));
                    SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
                    long rowId = db.updateWithOnConflict("LOCAL_SYNC_EVENT_DATA",
                            values,
                            DBConstants.LocalSyncDataFields.MessageId + "=? AND " + DBConstants.LocalSyncDataFields.EventId + "=?",
                            new String[]{messageId, eventId},
                            SQLiteDatabase.CONFLICT_REPLACE);

                    // updateWithOnConflict returns the number of rows changed, so 0 means no match
                    // and leads to the insert. The insert returns the new row id, or -1 if it
                    // fails. When the update did match, that row count is what ends the returned
                    // URI.
                    if (rowId == 0) {
                        rowId = db.insert("LOCAL_SYNC_EVENT_DATA", null, values);
                    }
                    return Uri.parse(EVENT_SYNC_URI + "/" + Long.toString(rowId));
                }
                case URI_MESSAGE: {
                    // The returned Uri is built from the path of the model's base URI only, so it
                    // has no scheme or authority. A new id of 12 gives that path followed by /12.
                    SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
                    long id = provider.insert(mDBOpenHelper.getWritableDatabase(), values);
                    return Uri.parse(provider.getBaseUri().getPath() + "/" + Long.toString(id));
                }
                case URI_FOLDER:
                case URI_USER:
                case URI_ATTACHMENT_INFO:
                case URI_AVATAR_COLOR:
                case URI_EMAIL_ALIAS:
                case URI_FILE_EXTENSION_COLOR:
                case URI_CONTACT:
                case URI_SEARCH_MESSAGE:
                case URI_SEARCH_TIPS:
                case URI_OFFLINE_LOGOUT:
                case URI_SIGNATURE_FOR_SENDING:
                case URI_QUICK_RESPONSES:
                case URI_SIGNATURE:
                case URI_SPECIFIC_SOUNDS:
                case URI_FILTER:
                case URI_GROUP:{
                    SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
                    long id = provider.insert(mDBOpenHelper.getWritableDatabase(), values);
                    return Uri.parse(provider.getBaseUri().getPath() + "/" + Long.toString(id));
                }
                // With REPLACE, a new attachment row that clashes with a unique or primary key
                // deletes the old row and takes its place. The static lock keeps these inserts
                // from interleaving across threads and across provider instances.
                case URI_ATTACHMENT: {
                    synchronized (LOCK) {
                        long rowId = mDBOpenHelper.getWritableDatabase().insertWithOnConflict("ATTACHMENTS",
                                null,
                                values,
                                SQLiteDatabase.CONFLICT_REPLACE);
                        return Uri.parse(ATTACHMENT_URI + "/" + Long.toString(rowId));
                    }
                }
                // Same update-then-insert upsert as URI_EVENT_SYNC, keyed here on folder id and
                // event id in LOCAL_SYNC_EVENT_FOLDER_DATA.
                case URI_FOLDER_EVENT_SYNC: {
                    final String folderId = values.getAsString(DBConstants.LocalSyncFolderDataFields.FolderId.getColumnName());
                    final String eventId = Long.toString(values.getAsLong(DBConstants.LocalSyncFolderDataFields.EventId.getColumnName()));
                    SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
                    long rowId = db.updateWithOnConflict("LOCAL_SYNC_EVENT_FOLDER_DATA",
                            values,
                            DBConstants.LocalSyncFolderDataFields.FolderId + "=? AND " + DBConstants.LocalSyncFolderDataFields.EventId + "=?",
                            new String[]{folderId, eventId},
                            SQLiteDatabase.CONFLICT_REPLACE);

                    if (rowId == 0) {
                        rowId = db.insert("LOCAL_SYNC_EVENT_FOLDER_DATA", null, values);
                    }
                    return Uri.parse(FOLDER_EVENT_SYNC_URI + "/" + Long.toString(rowId));
                }
                case URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS:{
                    // Writes the whole ContentValues to the debug log before inserting.
                    Log.d(TAG, "URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS -> " + values);
                    SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
                    long id = provider.insert(mDBOpenHelper.getWritableDatabase(), values);
                    return Uri.parse(provider.getBaseUri().getPath() + "/" + Long.toString(id));
                }
                // The row is inserted but its id goes unused: break leaves the switch, and the
                // method returns null.
                case URI_SMART_NOTIFICATIONS:{
                    SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
                    provider.insert(mDBOpenHelper.getWritableDatabase(), values);
                    break;
                }
            }
        } catch (SQLiteDiskIOException e) {
            // Nothing from the failed attempt is rolled back here, so the repeat runs the whole
            // insert again.
            Log.d(TAG, "insert " + e.getMessage(), e);
            return retryOnce(e, () -> insert(uri, values));
        } catch (IllegalStateException e) {
            Log.d(TAG, "insert " + e.getMessage(), e);
            return retryOnce(e, () -> insert(uri, values));
        }
        return null;
    }

    public String getTableName(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case URI_USER:
                return "ACCOUNTS";
            case URI_FOLDER:
                return "FOLDERS";
            case URI_CONTACT:
                return "CONTACTS";

            case URI_MESSAGE:
                return "MESSAGES";
            case URI_EVENT_SYNC:
                return "LOCAL_SYNC_EVENT_DATA";
            case URI_ATTACHMENT:
                return "ATTACHMENTS";
            case URI_ATTACHMENT_INFO:
                return "ATTACHMENT_INFO";
            case URI_AVATAR_COLOR:
                return "AVATARS_INFO";
            case URI_EMAIL_ALIAS:
                return "EMAIL_ALIASES";
            case URI_FILE_EXTENSION_COLOR:
                return "FILE_EXTENSION_COLOR";
            case URI_FOLDER_EVENT_SYNC:
                return "LOCAL_SYNC_EVENT_FOLDER_DATA";
            case URI_SEARCH_MESSAGE:
                return "SEARCH_MESSAGES";
            case URI_SEARCH_TIPS:
                return "SEARCH_TIPS";
            case URI_OFFLINE_LOGOUT:
                return "OFFLINE_LOGOUT";
            case URI_MESSAGE_COUNT:
                return "count_of_message_for_current_folder_from_message_id";
            case URI_COPY_MESSAGE_TO_SEARCH_TABLE:
                return "copy_message_from_message_table_to_search";
            case URI_SEARCH_MESSAGE_COUNT:
                return "count_of_message_for_current_folder_from_message_id_for_search_messages";
            case URI_DELETE_NOT_ACTIVE_FOLDER_AND_ITS_MESSAGES:
                return "delete_not_activefolder_and_its_messages";
            case URI_MARK_FOLDERS_AS_FIRST_TIME_OPENED_WITH_ACTIVE_MESSAGES:
                return "make_folders_with_active_message_is_first_time_false";
            case URI_INSERT_OR_UPDATE_MESSAGE_QUERY:
                return "insert_message_or_update_it";
            case URI_GET_NOT_ACTIVE_MESSAGES_IN_CENTER_OF_FOLDER:
                return "GetNotActiveMessagesInCenterOfFolderModel";
            case URI_QUICK_RESPONSES:
                return "quick_response";
            case URI_SIGNATURE:
                return "SIGNATURE";
            case URI_SIGNATURE_FOR_SENDING:
                return "sync_data";
            case URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS:
                return "SPECIFIC_SENDERS_TABLE";
            case URI_SMART_NOTIFICATIONS:
                return "NOTIFICATION";
            case URI_SPECIFIC_SOUNDS:
                return "SPECIFIC_SOUNDS_TABLE";
            case URI_FILTER:
                return "FILTER";
            case URI_GROUP:
                return "GROUPS";
            default:
                return null;
        }
    }

    /**
     * Inserts all rows in one transaction and returns how many were processed; an empty array
     * gives 0. If any row throws, finally ends the transaction without marking it successful, so
     * every row of the call is rolled back. A repeat through retryOnce therefore starts again from
     * the first row.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        try {
            switch (uriMatcher.match(uri)) {
                case URI_MESSAGE:
                case URI_FOLDER:
                case URI_ATTACHMENT:
                case URI_ATTACHMENT_INFO:
                case URI_AVATAR_COLOR:
                case URI_EMAIL_ALIAS:
                case URI_FILE_EXTENSION_COLOR:
                case URI_USER:
                case URI_CONTACT:
                case URI_SEARCH_MESSAGE:
                case URI_SEARCH_TIPS:
                case URI_INSERT_OR_UPDATE_MESSAGE_QUERY:
                case URI_QUICK_RESPONSES:
                case URI_SIGNATURE:
                // Each row goes through the model's insert on the same database handle, so it
                // joins the open transaction. URI_ATTACHMENT here uses neither the
                // insertWithOnConflict call nor the lock that single-row insert uses.
                case URI_SIGNATURE_FOR_SENDING:{
                    int count = 0;
                    SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
                    SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
                    db.beginTransaction();
                    try {
                        for (ContentValues value : values) {
                            provider.insert(db, value);
                            // The id the model returns is ignored, so count reflects the rows
                            // handed to the model rather than rows confirmed stored.
                            ++count;
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return count;
                }
                // Per-row version of the folder-event upsert from insert. Updated and inserted
                // rows each add one to the count.
                case URI_FOLDER_EVENT_SYNC: {
                    int count = 0;
                    SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
                    db.beginTransaction();
                    try {
                        for (ContentValues contentValues : values) {
                            final String folderId = contentValues.getAsString(DBConstants.LocalSyncFolderDataFields.FolderId.getColumnName());
                            final String eventId = Long.toString(contentValues.getAsLong(DBConstants.LocalSyncFolderDataFields.EventId.getColumnName()));
                            long rowId = db.updateWithOnConflict("LOCAL_SYNC_EVENT_FOLDER_DATA",
                                    contentValues,
                                    DBConstants.LocalSyncFolderDataFields.FolderId + "=? AND " + DBConstants.LocalSyncFolderDataFields.EventId + "=?",
                                    new String[]{folderId, eventId},
                                    SQLiteDatabase.CONFLICT_REPLACE);

                            if (rowId == 0) {
                                db.insert("LOCAL_SYNC_EVENT_FOLDER_DATA", null, contentValues);
                            }
                            ++count;
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return count;
                }
                // Same per-row upsert for message events in LOCAL_SYNC_EVENT_DATA, keyed on
                // message id and event id.
                case URI_EVENT_SYNC: {
                    int count = 0;
                    SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
                    db.beginTransaction();
                    try {
                        for (ContentValues contentValues : values) {
                            final String messageId = contentValues.getAsString(DBConstants.LocalSyncDataFields.MessageId.getColumnName());
                            final String eventId = Long.toString(contentValues.getAsLong(DBConstants.LocalSyncDataFields.EventId.getColumnName()));
                            long rowId = db.updateWithOnConflict("LOCAL_SYNC_EVENT_DATA",
                                    contentValues,
                                    DBConstants.LocalSyncDataFields.MessageId + "=? AND " + DBConstants.LocalSyncDataFields.EventId + "=?",
                                    new String[]{messageId, eventId},
                                    SQLiteDatabase.CONFLICT_REPLACE);

                            if (rowId == 0) {
                                db.insert("LOCAL_SYNC_EVENT_DATA", null, contentValues);
                            }
                            ++count;
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return count;
                }
                // An unmatched URI is logged, and the method returns 0 without opening a
                // transaction.
                default: {
                    Log.e("devbug", "bulkInsert -> " + uri);
                }
            }
        } catch (SQLiteDiskIOException e) {
            Log.d(TAG, "bulkInsert " + e.getMessage(), e);
            return retryOnce(e, () -> bulkInsert(uri, values));
        } catch (IllegalStateException e) {
            Log.d(TAG, "bulkInsert " + e.getMessage(), e);
            return retryOnce(e, () -> bulkInsert(uri, values));
        }

        return 0;
    }

    /**
     * Every URI goes through the model lookup and returns the model's count of deleted rows. A URI
     * with no table name gives a null key, and the exception that follows is not one of the two
     * that are repeated.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
            return provider.delete(mDBOpenHelper.getWritableDatabase(), selection, selectionArgs);
        } catch (SQLiteDiskIOException e) {
            Log.d(TAG, "delete " + e.getMessage(), e);
            return retryOnce(e, () -> delete(uri, selection, selectionArgs));
        } catch (IllegalStateException e) {
            Log.d(TAG, "delete " + e.getMessage(), e);
            return retryOnce(e, () -> delete(uri, selection, selectionArgs));
        }
    }

    /**
     * URI_RECALCULATE_NEW_MESS_COUNT runs its own SQL, ignores values and returns 0, because
     * execSQL reports no row count. Every other URI goes to the model's update and returns the
     * model's count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            if (uriMatcher.match(uri) == URI_RECALCULATE_NEW_MESS_COUNT) {
                // Sets each folder picked by the caller's selection to the number of MESSAGES rows
                // in the folder named by the first argument. Example: a selection of folder id =?
                // with args ["7"] builds a subquery filtered on message folder id =?, followed by
                // WHERE folder id =?, and binds ["7", "7"], so folder 7 gets its own message
                // count.
                String query = "UPDATE " + "FOLDERS" + " SET " + DBConstants.FolderFields.MessageCount + " = (Select count(*) FROM " + "MESSAGES";

                if (selection != null) query += " WHERE " + DBConstants.MessageFields.MsgFolderId + "=?";

                query += ") WHERE " + selection;

                // the first argument is bound once more for the folder id of the count subquery
                String[] argsArr = new String[selectionArgs.length + 1];
                // The first slot fills the subquery's placeholder, and the loop shifts every
                // caller argument one place to the right, so args [a, b] become [a, a, b]. A null
                // selectionArgs throws before any SQL runs.
                argsArr[0] = selectionArgs[0];
                for (int i = 1; i < argsArr.length; ++i) {
                    argsArr[i] = selectionArgs[i - 1];
                }
                mDBOpenHelper.getWritableDatabase().execSQL(query, argsArr);
            } else {
                SQLiteTableProvider provider = SCHEMA.get(getTableName(uri));
                return provider.update(mDBOpenHelper.getWritableDatabase(), values, selection, selectionArgs);
            }
        } catch (SQLiteDiskIOException e) {
            Log.d(TAG, "update " + e.getMessage(), e);
            return retryOnce(e, () -> update(uri, values, selection, selectionArgs));
        } catch (IllegalStateException e) {
            Log.d(TAG, "update " + e.getMessage(), e);
            return retryOnce(e, () -> update(uri, values, selection, selectionArgs));
        }
        return 0;
    }

    /**
     * Runs the default applyBatch, which calls this provider's insert, update and delete for each
     * operation, inside one transaction so the whole batch commits together. Any exception,
     * including OperationApplicationException, skips setTransactionSuccessful and rolls back every
     * operation. The operations run on the calling thread, which is what lets them join this
     * transaction, since an Android SQLite transaction belongs to the thread that began it.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();

        ContentProviderResult[] contentProviderResults;
        db.beginTransaction();
        try {
            contentProviderResults = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return contentProviderResults;
    }

    /**
     * Returns null for every URI, so no MIME type is reported for any of them.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
