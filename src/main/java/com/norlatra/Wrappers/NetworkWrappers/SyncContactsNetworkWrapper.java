/*
 * Wraps the server's contact and group endpoints as blocking Retrofit calls. Each public method
 * checks connectivity, builds a request model through a private builder, executes the call
 * synchronously and returns the parsed body, or null on failure. On failure it records a reason in
 * the error message collector inherited from BasicsNetworkWrapper, so a caller that gets null
 * reads that collector for the cause. Every builder calls prepareRestData before creating the
 * service call, which then reads the inherited mAndroidID field. Initial-loading requests carry
 * init=true, while sync requests upload local items with from incremented by one and skiptwins
 * set.
 */
package com.norlatra.Wrappers.NetworkWrappers;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.RawContact;
import com.norlatra.Model.RawGroup;
import com.norlatra.R;
import com.norlatra.retrofitHelper.M2WRestApiService;
import com.norlatra.retrofitHelper.interceptor.NotAuthorizedUserInterceptor;
import com.norlatra.retrofitHelper.netModel.calendarModel.RequestCalendarRootModel;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactRectRootModel;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactReqItem;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.AccountGroupModel;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupRectRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupReqItem;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupsRequestBody;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupsResponseBody;
import com.norlatra.retrofitHelper.netModel.groupModel.RequestGroupRootModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This is a class for providing synchronization with server and contain network functions for contacts and groups
 */
public class SyncContactsNetworkWrapper extends BasicsNetworkWrapper{
    /**
     * Held for the object's lifetime and used for string resources, error messages and
     * prepareRestData, including by groupsLoading, which takes its own context only for
     * obtainError.
     */
    private Context mContext;
    public SyncContactsNetworkWrapper(Context context){
        mContext = context;
    }
    /**
     * loads all contacts from M2W server for registered device
     *
     * @param email user's email
     * @param token user's token after log in
     */
    public ContactRootModel initialContactsLoading(String email, String token, int pagenumber,
                                                    int pagelength, long from, boolean includecontent,
                                                    long subkey) {

        // Missing credentials throw IllegalArgumentException instead of returning null, so callers
        // can tell a bad call apart from a network or server failure.
        if(TextUtils.isEmpty(email)) throw new IllegalArgumentException(String
                .format(mContext.getString(R.string.synk_contact_net_wrapper_contact_loading_error_email_txt),
                        email));
        if(TextUtils.isEmpty(token)) throw new IllegalArgumentException(String
                .format(mContext.getString(R.string.synk_contact_net_wrapper_contact_loading_error_token_txt),
                        token));
        // Checked before the call is built, so prepareRestData never runs while offline.
        if (!isInternetConnected()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR,
                    mContext));
            return null;
        }
        // Built outside the try block, so any exception thrown while building the request reaches
        // the caller instead of the catch below.
        Call<ContactRootModel> contactsModelCall = getContactRootModelCall(email, token, pagenumber,
                pagelength, from, includecontent);
        try {
            Response<ContactRootModel> response = contactsModelCall.execute();
            // When the interceptor reports the status code as an authorization failure, the reason
            // becomes CONNECTION_TROUBLE and null is returned. Any other code returns body(),
            // which Retrofit leaves null for unsuccessful responses, and in that case no reason is
            // set.
            if (new NotAuthorizedUserInterceptor(subkey, email).processNotAuthorizedError(response.code())) {
                getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, mContext));
                return null;
            } else {
                return response.body();
            }
        } catch (Exception e) {
            // The SERVICE_TEMPORARY_UNAVAILABLE reason is recorded before the retry and is not
            // cleared, so it stays set even when the retry returns a body. Callers should
            // therefore judge success by the return value.
            obtainError(mContext, e);
            e.printStackTrace();
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.SERVICE_TEMPORARY_UNAVAILABLE,
                    mContext));
            try {
                // A Retrofit Call can be executed only once, so clone() creates a fresh identical
                // call for this single retry. Only this method retries; the other public methods
                // give up after the first exception.
                Response<ContactRootModel> response = contactsModelCall.clone().execute();
                if (new NotAuthorizedUserInterceptor(subkey, email).processNotAuthorizedError(response.code())) {
                    getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, mContext));
                    return null;
                } else {
                    return response.body();
                }
            } catch (Exception e1) {
                obtainError(mContext, e1);
                e1.printStackTrace();
                getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.SERVICE_TEMPORARY_UNAVAILABLE,
                        mContext));
                return null;
            }
        }
    }

    /**
     * Builds the initial-loading request for contacts, marked init=true with device type "1". It
     * does not apply the from+1 adjustment that the sync builders use.
     */
    private Call<ContactRootModel> getContactRootModelCall(String email, String token, int pagenumber,
                                                            int pagelength, long from, boolean includecontent) {
        RequestCalendarRootModel requestRootModel = new RequestCalendarRootModel();
        requestRootModel.setEmail(email);
        requestRootModel.setToken(token);
        requestRootModel.setPagenumber(pagenumber);
        requestRootModel.setPagelength(pagelength);
        requestRootModel.setIncludecontent(includecontent);
        requestRootModel.setInit(true);
        requestRootModel.setDeviceType("1");
        // A from of 0 or below leaves the field at the model's default. A from of 42 is sent
        // unchanged as 42.
        if (from > 0) {
            requestRootModel.setFrom(from);
        }
        // A fresh AccountEngine with account id -1 is passed only to prepareRestData. The request
        // itself takes its credentials from the email and token arguments.
        AccountEngine accountEngine = new AccountEngine();
        prepareRestData(mContext, -1, accountEngine);

        // The contact endpoints receive both mAndroidID and mRegisteredGCMDeviceId. The group
        // endpoints below receive only mAndroidID.
        return M2WRestApiService.createM2WSyncRestService().initialContactsLoading(
                requestRootModel, "1",
                mAndroidID, mRegisteredGCMDeviceId);
    }

    /**
     * Upload contacts to M2W server and receive updated contacts from sever
     *
     * @param account sync account
     * @param token user's token after log in,
     * @param email user's email
     */
    public ContactRootModel syncContacts(Account account, String token, int pagenumber, int pagelength,
                                         long from, List<RawContact> contactsToUpload, long subkey, String email)
            throws ParseException {
        // Neither token nor email is validated here. Email is used only for the authorization
        // check, while the request takes its email from account.name.
        if (!isInternetConnected()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR,
                    mContext));
            return null;
        }
        // contactsToUpload must not be null: the builder iterates it outside the try block, so a
        // null list throws straight to the caller.
        Call<ContactRootModel> contactRootModelCall = getContactRootModelCall(account, token, pagenumber,
                pagelength, from, contactsToUpload);

        // A single attempt with no retry. An exception is passed to obtainError and returns null
        // without setting SERVICE_TEMPORARY_UNAVAILABLE, unlike initialContactsLoading.
        try {
            Response<ContactRootModel> response = contactRootModelCall.execute();
            if (new NotAuthorizedUserInterceptor(subkey, email).processNotAuthorizedError(response.code())) {
                getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, mContext));
                return null;
            } else {
                return response.body();
            }
        } catch (Exception e) {
            obtainError(mContext, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param account sync account
     * @param token user's token after log in
     */
    private Call<ContactRootModel> getContactRootModelCall(Account account, String token, int pagenumber,
                                                            int pagelength, long from, List<RawContact> contactsToUpload) {
        ContactRectRootModel contactRectRootModel = new ContactRectRootModel();
        List<ContactReqItem> contactsItems = new ArrayList<>();

        // If every contact is public, or the list is empty, the request is still sent with an
        // empty items list. The server reply is then returned as for any other upload.
        for (RawContact contact: contactsToUpload){
            // skip public contacts
            if(contact.isPublicContact()) continue;
            ContactReqItem contactItem = contact.toContactItem();
            contactsItems.add(contactItem);
        }
        contactRectRootModel.setEmail(account.name);
        contactRectRootModel.setToken(token);
        // Subkey is always sent as -1. The subkey argument of syncContacts only feeds
        // NotAuthorizedUserInterceptor.
        contactRectRootModel.setSubkey(-1L);
        // From is sent incremented and unconditionally. For example, 42 becomes 43 and 0 becomes
        // 1, whereas the initial-loading builder omits from when it is not positive.
        contactRectRootModel.setFrom(from + 1);
        contactRectRootModel.setPagenumber(pagenumber);
        contactRectRootModel.setPagelength(pagelength);
        // Content and skiptwins are fixed to true here, whatever the caller wants. Only the
        // initial-loading builders let the caller choose includecontent.
        contactRectRootModel.setIncludecontent(true);
        contactRectRootModel.setSkiptwins(true);
        contactRectRootModel.setItems(contactsItems);
        contactRectRootModel.setDeviceType("1");
        AccountEngine accountEngine = new AccountEngine();
        prepareRestData(mContext, -1, accountEngine);
        return M2WRestApiService.createM2WSyncRestService().syncContacts(
                contactRectRootModel, "1",
                mAndroidID, mRegisteredGCMDeviceId);
    }

    /**
     * loads all groups from M2W server for registered device
     *
     * @param email user's email
     * @param token user's token after log in,
     */
    public GroupRootModel initialGroupsLoading(String email, String token, int pagenumber,
                                                int pagelength, long from, boolean includecontent, long subkey) {

        // Applies the same credential validation as initialContactsLoading and reuses the contact
        // error strings.
        if(TextUtils.isEmpty(email)) throw new IllegalArgumentException(String
                .format(mContext.getString(R.string.synk_contact_net_wrapper_contact_loading_error_email_txt),
                        email));
        if(TextUtils.isEmpty(token)) throw new IllegalArgumentException(String
                .format(mContext.getString(R.string.synk_contact_net_wrapper_contact_loading_error_token_txt),
                        token));
        if (!isInternetConnected()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR,
                    mContext));
            return null;
        }
        Call<GroupRootModel> groupsModelCall = getGroupRootModelCall(email, token, pagenumber,
                pagelength, from, includecontent);
        // Unlike initialContactsLoading, this makes no retry after an exception and sets no reason
        // beyond what obtainError records.
        try {
            Response<GroupRootModel> response = groupsModelCall.execute();
            if (new NotAuthorizedUserInterceptor(subkey, email).processNotAuthorizedError(response.code())) {
                getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, mContext));
                return null;
            } else {
                return response.body();
            }
        } catch (Exception e) {
            obtainError(mContext, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param email user's email
     * @param token user's token after log in,
     * @param includecontent should the response include the groups' content
     */
    private Call<GroupRootModel> getGroupRootModelCall(String email, String token, int pagenumber,
                                                        int pagelength, long from, boolean includecontent) {
        // Mirrors the contact initial-loading builder, with init=true, device type "1", and from
        // sent only when positive. The service call omits the GCM device id.
        RequestGroupRootModel postRequestGroupRootModel = new RequestGroupRootModel();
        postRequestGroupRootModel.setEmail(email);
        postRequestGroupRootModel.setToken(token);
        postRequestGroupRootModel.setPagenumber(pagenumber);
        postRequestGroupRootModel.setPagelength(pagelength);
        postRequestGroupRootModel.setIncludecontent(includecontent);
        postRequestGroupRootModel.setInit(true);
        postRequestGroupRootModel.setDeviceType("1");
        if (from > 0) {
            postRequestGroupRootModel.setFrom(from);
        }
        AccountEngine accountEngine = new AccountEngine();
        prepareRestData(mContext, -1, accountEngine);

        return M2WRestApiService.createM2WSyncRestService().initialGroupsLoading(
                postRequestGroupRootModel, "1", mAndroidID);
    }

    /**
     * Upload groups to M2W server and receive updated groups from sever
     *
     * @param account sync account
     * @param token user's token after log in,
     * @param groupsToUpload groups witch has been changed to upload
     * @param email user's email
     */
    public GroupRootModel syncGroups(Account account, String token, int pagenumber, int pagelength,
                                     long from, List<RawGroup> groupsToUpload, long subkey, String email)
            throws ParseException {
        // Same flow as syncContacts. groupsToUpload must be non-null because the builder iterates
        // it before the try block.
        if (!isInternetConnected()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR,
                    mContext));
            return null;
        }
        // Any exception from building the request, such as a failure in toGroupItem, reaches the
        // caller uncaught.
        Call<GroupRootModel> groupRootModelCall = getGroupRootModelCall(account, token, pagenumber,
                pagelength, from, groupsToUpload);

        try {
            Response<GroupRootModel> response = groupRootModelCall.execute();
            if (new NotAuthorizedUserInterceptor(subkey, email).processNotAuthorizedError(response.code())) {
                getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, mContext));
                return null;
            } else {
                return response.body();
            }
        } catch (Exception e) {
            obtainError(mContext, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param account sync account
     * @param token user's token after log in
     * @param groupsToUpload groups witch has been changed to upload
     */
    private Call<GroupRootModel> getGroupRootModelCall(Account account, String token, int pagenumber,
                                                        int pagelength, long from, List<RawGroup> groupsToUpload) {
        GroupRectRootModel postRequestGroupRootModel = new GroupRectRootModel();
        List<GroupReqItem> groupsItems = new ArrayList<>();

        // Unlike the contact builder, no items are filtered out here: each RawGroup is converted
        // and uploaded.
        for (RawGroup group: groupsToUpload){
            GroupReqItem groupItem = group.toGroupItem();
            groupsItems.add(groupItem);
        }

        // No subkey is set on the group request, while the contact request sends -1. From gets the
        // same +1 adjustment, so 42 is sent as 43.
        postRequestGroupRootModel.setEmail(account.name);
        postRequestGroupRootModel.setToken(token);
        postRequestGroupRootModel.setFrom(from + 1);
        postRequestGroupRootModel.setPagenumber(pagenumber);
        postRequestGroupRootModel.setPagelength(pagelength);
        postRequestGroupRootModel.setIncludecontent(true);
        postRequestGroupRootModel.setSkiptwins(true);
        postRequestGroupRootModel.setItems(groupsItems);
        postRequestGroupRootModel.setDeviceType("1");
        AccountEngine accountEngine = new AccountEngine();
        prepareRestData(mContext, -1, accountEngine);
        return M2WRestApiService.createM2WSyncRestService().syncGroups(
                postRequestGroupRootModel, "1", mAndroidID);
    }

    /**
     * Loads groups for several accounts in one request. It checks isSuccessful() instead of using
     * NotAuthorizedUserInterceptor, and a non-successful response returns null without setting any
     * reason.
     */
    public GroupsResponseBody groupsLoading(Context context, ArrayList<com.norlatra.Model.Account> targetAccounts) {
        if (!isInternetConnected()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR,
                    mContext));
            return null;
        }

        AccountEngine accountEngine = new AccountEngine();
        // Runs before the call is built, so mAndroidID is read by getGroupsModelCall only after
        // preparation.
        prepareRestData(mContext, -1, accountEngine);
        List<AccountGroupModel> accountsSendData = new ArrayList<>();
        // One AccountGroupModel is made per target account. An empty list still sends a request
        // with no accounts, and a null list throws before any call.
        for (com.norlatra.Model.Account account: targetAccounts){
            accountsSendData.add(new AccountGroupModel(account));
        }
        GroupsRequestBody groupsRequestBody = new GroupsRequestBody();
        groupsRequestBody.setRequestAccounts(accountsSendData);
        Call<GroupsResponseBody> groupsModelCall = getGroupsModelCall(groupsRequestBody);
        Response<GroupsResponseBody> response;
        // Only IOException is caught. Runtime exceptions from execute() or the body conversion
        // propagate to the caller, unlike the other methods, which catch Exception.
        try {
            response = groupsModelCall.execute();
            if (response.isSuccessful()) {
                return response.body();
            }
        } catch (IOException e) {
            obtainError(context, e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses createM2WRestService rather than the sync service that the other calls use, and sends
     * device type "1" with mAndroidID only.
     */
    private Call<GroupsResponseBody> getGroupsModelCall(GroupsRequestBody groupsRequestBody) {
        return M2WRestApiService.createM2WRestService().groupsLoading(groupsRequestBody,
                "1", mAndroidID);
    }
}
