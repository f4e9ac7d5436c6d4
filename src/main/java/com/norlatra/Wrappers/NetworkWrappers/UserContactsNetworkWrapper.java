/*
 * Fetches an account's public contacts from the server and keeps them in a list owned by the
 * wrapper. Failure is reported as false plus a reason in the error collector, not as an exception.
 * Call sendUserContactsListRequest first, then read getListOfUserContacts.
 */
package com.norlatra.Wrappers.NetworkWrappers;

import android.content.Context;

import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.RawContact;
import com.norlatra.retrofitHelper.M2WRestApiService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Loads the public contacts of an account.
 */
public class UserContactsNetworkWrapper extends BasicsNetworkWrapper {

    /**
     * Filled by the latest request only. Each new request clears it first.
     */
    private final ArrayList<RawContact> listOfUserContacts = new ArrayList<>();

    /**
     * Requests the account's public contacts; true when the server answered with the list.
     */
    public boolean sendUserContactsListRequest(Context context, String email, String token, long memberId,
                                               boolean includeContent) {
        // Cleared before the connectivity check, so an offline call leaves the list empty.
        listOfUserContacts.clear();
        if (!isInternetConnected()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR, context));
            return false;
        }
        // Must run before the service is created and before mAndroidID is read for the header.
        prepareRestData(context, -1, new AccountEngine());
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("token", token);
        body.put("subkey", memberId);
        body.put("includecontent", includeContent);
        try {
            Response<ResponseBody> response = M2WRestApiService.createM2WRestService()
                    .userContactsList(body, "1", mAndroidID).execute();
            if (!response.isSuccessful()) {
                getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, context));
                return false;
            }
            // A missing "contacts" key or a malformed body throws JSONException, which is handled
            // by the catch below.
            JSONArray contacts = new JSONObject(response.body().string()).getJSONArray("contacts");
            for (int i = 0; i < contacts.length(); i++) {
                RawContact contact = RawContact.valueOfPublicContact(contacts.getJSONObject(i));
                // Entries that valueOfPublicContact turns into null are skipped, so the list can
                // be shorter than the server's array.
                if (contact != null) {
                    listOfUserContacts.add(contact);
                }
            }
            return true;
        } catch (Exception e) {
            obtainError(context, e);
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.SERVICE_TEMPORARY_UNAVAILABLE, context));
            return false;
        }
    }

    /**
     * Returns the live list, not a copy. The next request clears and refills it.
     */
    public List<RawContact> getListOfUserContacts() {
        return listOfUserContacts;
    }
}
