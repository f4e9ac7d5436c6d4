/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric,
 * the app's host here, does not have. It keeps raw contacts, data rows, groups and settings in
 * SQLite and follows the provider's rules that the app relies on: a write without
 * caller_is_syncadapter=true marks the row (or a data row's raw contact) dirty and a delete only
 * marks it deleted; with it, deletes remove the rows and what hangs on them. Data rows carry their
 * raw contact's sourceid; inserts answer <table>/<id>.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class ContactsProviderStandIn extends ContentProvider {

    private static final String DATA_COLUMNS = "data1, data2, data3, data4, data5, data6, data7, data8, data9, data10,"
            + " data11, data12, data13, data14, data15, data_sync1, data_sync2";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "contacts_stand_in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " account_name TEXT, account_type TEXT, sourceid TEXT, version INTEGER DEFAULT 1,"
                        + " dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, sync1 TEXT, sync2 TEXT, aggregation_mode INTEGER)");
                db.execSQL("CREATE TABLE data_rows (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " mimetype TEXT, " + DATA_COLUMNS.replace(",", " TEXT,") + " TEXT)");
                // The data view carries only these columns and the raw contact's sourceid, unlike
                // the real provider's data view, which also joins in contact columns such as
                // display_name.
                db.execSQL("CREATE VIEW data AS SELECT data_rows._id AS _id, raw_contact_id, mimetype, " + DATA_COLUMNS
                        + ", raw_contacts.sourceid AS sourceid FROM data_rows LEFT JOIN raw_contacts ON raw_contact_id = raw_contacts._id");
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                        + " title TEXT, notes TEXT, sourceid TEXT, version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 0,"
                        + " deleted INTEGER DEFAULT 0, group_visible INTEGER, group_is_read_only INTEGER)");
                db.execSQL("CREATE TABLE settings (account_name TEXT, account_type TEXT, ungrouped_visible INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        // Only the first path segment chooses the table, so uris the real provider serves, such as
        // contacts or raw_contacts/<id>/data, are not answered here as they are there.
        return uri.getPathSegments().get(0);
    }

    private static boolean isSyncAdapter(Uri uri) {
        return Boolean.parseBoolean(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
    }

    /** The selection, narrowed to the row that the uri names. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id=" + Long.parseLong(uri.getLastPathSegment());
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    private void dirtyRawContactsOfData(SQLiteDatabase db, String where, String[] args) {
        db.execSQL("UPDATE raw_contacts SET dirty=1, version=version+1 WHERE _id IN (SELECT raw_contact_id FROM data_rows"
                + (where == null ? "" : " WHERE " + where) + ")", args == null ? new String[0] : args);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        if (!isSyncAdapter(uri) && (table.equals("raw_contacts") || table.equals("groups"))) {
            row.put("dirty", 1);
        }
        long id = db.insertOrThrow(table.equals("data") ? "data_rows" : table, null, row);
        if (table.equals("raw_contacts")) {
            // Each raw contact becomes its own contact, with contact_id equal to its _id; the real
            // provider aggregates raw contacts, so several can share one contact_id.
            db.execSQL("UPDATE raw_contacts SET contact_id=_id WHERE _id=" + id);
        } else if (table.equals("data") && !isSyncAdapter(uri)) {
            dirtyRawContactsOfData(db, "_id=" + id, null);
        }
        return Uri.parse("content://" + ContactsContract.AUTHORITY + "/" + table + "/" + id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        String where = where(uri, selection);
        if (table.equals("data")) {
            where = "_id IN (SELECT _id FROM data" + (where == null ? "" : " WHERE " + where) + ")";
            int count = db.update("data_rows", values, where, selectionArgs);
            if (!isSyncAdapter(uri)) {
                dirtyRawContactsOfData(db, where, selectionArgs);
            }
            return count;
        }
        ContentValues row = new ContentValues(values);
        if (!isSyncAdapter(uri) && !table.equals("settings")) {
            row.put("dirty", 1);
        }
        int count = db.update(table, row, where, selectionArgs);
        if (!table.equals("settings")) {
            db.execSQL("UPDATE " + table + " SET version=version+1" + (where == null ? "" : " WHERE " + where),
                    selectionArgs == null ? new String[0] : selectionArgs);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        String where = where(uri, selection);
        String[] args = selectionArgs == null ? new String[0] : selectionArgs;
        if (table.equals("data")) {
            where = "_id IN (SELECT _id FROM data" + (where == null ? "" : " WHERE " + where) + ")";
            if (!isSyncAdapter(uri)) {
                dirtyRawContactsOfData(db, where, selectionArgs);
            }
            return db.delete("data_rows", where, selectionArgs);
        }
        if (!isSyncAdapter(uri) && !table.equals("settings")) {
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            deleted.put("dirty", 1);
            return db.update(table, deleted, where, selectionArgs);
        }
        String ids = "SELECT _id FROM " + table + (where == null ? "" : " WHERE " + where);
        if (table.equals("raw_contacts")) {
            db.execSQL("DELETE FROM data_rows WHERE raw_contact_id IN (" + ids + ")", args);
        } else if (table.equals("groups")) {
            db.execSQL("DELETE FROM data_rows WHERE mimetype='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                    + "' AND data1 IN (" + ids + ")", args);
        }
        return db.delete(table, where, selectionArgs);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gives null here, unlike the real provider, which answers MIME types such as
        // vnd.android.cursor.dir/raw_contact.
        return null;
    }
}
