/*
 * Creates the SIGNATURE table and defines codes for its action column, which records whether a
 * signature still has to be uploaded, updated or deleted on the server. SignaturesDataForSendModel
 * reads name, text, memberId, ServerSignatureId and action from this table through the Columns
 * constants.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class SignatureModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "SIGNATURE";

    public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

    /**
     * Pending server sync action stored in the "action" column.
     */
    public static final int ACTION_NONE = 0;
    /**
     * The action column is a plain INTEGER with no default or CHECK, so a row inserted without it
     * holds NULL rather than ACTION_NONE.
     */
    public static final int ACTION_WAIT_FOR_UPLOAD = 1;
    public static final int ACTION_WAIT_FOR_UPDATE = 2;
    public static final int ACTION_WAIT_FOR_DELETE = 3;

    public interface Columns extends BaseColumns {

        public final static String Name = "name";
        public final static String Text = "text";
        public final static String AccName = "AccName";
        public final static String ServerSignatureId = "ServerSignatureId";
        public final static String MemberID = "memberId";
        public final static String Action = "action";
        public final static String IsRich = "IsRich";
        public final static String IsDefault = "IsDefault";
    }

    public SignatureModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Apart from _id, no column is NOT NULL or UNIQUE. IsRich and IsDefault are INTEGER flags,
        // and the schema allows several rows for one member to have IsDefault set.
        db.execSQL("create table if not exists " + TABLE_NAME + "("+
                "\"_id\" INTEGER PRIMARY KEY "+
                " AUTOINCREMENT "+
                " NOT NULL "+
                " , \"name\" TEXT "+
                ", \"text\" TEXT "+
                ", \"AccName\" TEXT "+
                ", \"ServerSignatureId\" TEXT "+
                ", \"memberId\" INTEGER "+
                ", \"action\" INTEGER "+
                ", \"IsRich\" INTEGER "+
                ", \"IsDefault\" INTEGER "+
                ")");
    }

}
