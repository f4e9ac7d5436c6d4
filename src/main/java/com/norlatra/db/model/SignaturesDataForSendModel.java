/*
 * Answers queries on the sync_data sub-path of the SIGNATURE URI with one raw SQL statement built
 * in query. onCreate creates nothing.
 */
package com.norlatra.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants;
import com.norlatra.utils.Log;

/**
 * Query-only provider joining signatures with their account data for syncing; it owns no table.
 */
public class SignaturesDataForSendModel extends SQLiteTableProvider {

    public static final String QUERY = "sync_data";

    public static final Uri URI = Uri.parse("content://com.presenca.ContentProviders.DataBaseContentProvider/" + SignatureModel.TABLE_NAME + "/" + QUERY);

    public SignaturesDataForSendModel() {
        super("");
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public Cursor query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The LEFT JOIN keeps signatures whose memberId matches no ACCOUNTS row, and for those
        // rows Token and UserEmail are NULL. The signature _id is qualified by table name and
        // aliased back to _id. The caller's selection is appended after "where", so it must be a
        // non-empty condition, and selectionArgs fill its ? placeholders in order.
        String select = "Select "+ SignatureModel.Columns.MemberID +"," +SignatureModel.Columns.ServerSignatureId + "," +SignatureModel.Columns.Text + "," +SignatureModel.Columns.Name +","+ SignatureModel.Columns.Action +","
                + DBConstants.AccountsFields.Token +"," + DBConstants.AccountsFields.UserEmail+","+SignatureModel.TABLE_NAME+"."+SignatureModel.Columns._ID
                +" as "+SignatureModel.Columns._ID +" from " + SignatureModel.TABLE_NAME
                + " LEFT JOIN ACCOUNTS ON " + SignatureModel.TABLE_NAME+"."+SignatureModel.Columns.MemberID+"=ACCOUNTS."+DBConstants.AccountsFields.MemberId
                + " where " + selection;
        Log.d("TAG", "Select = "+select);
        return db.rawQuery(select, selectionArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

}
