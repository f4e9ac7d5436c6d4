/*
 * Posts message ids to the server with the account's email, token and member id, and turns the
 * reply's messages array into MessageCheckResponse objects. Without a connection, it records the
 * no-internet reason and returns an empty list. An I/O failure is logged and also yields an empty
 * list. A refused token raises NotAuthorizedException, and malformed JSON throws JSONException to
 * the caller.
 */
package com.norlatra.Wrappers.NetworkWrappers;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.server.response.MessageCheckResponse;
import com.norlatra.errors.NotAuthorizedException;
import com.norlatra.retrofitHelper.M2WRestApiService;
import com.norlatra.retrofitHelper.interceptor.NotAuthorizedUserInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Asks the server for the state of messages.
 */
public class CheckMessageStatusNetworkWrapper extends BasicsNetworkWrapper {

    /**
     * The server's state of each message; empty when the server cannot be reached.
     */
    public List<MessageCheckResponse> checkMessagesStatus(List<String> messageIds, String email, String token, long memberId)
            throws JSONException, NotAuthorizedException {
        List<MessageCheckResponse> states = new ArrayList<>();
        if (!isInternetConnected()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR, Mail2WorldApplication.getAppContext()));
            return states;
        }
        // Fills mAndroidID, which is passed with the request, so this must run before the call is
        // built.
        prepareRestData(Mail2WorldApplication.getAppContext(), -1, new AccountEngine());
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("token", token);
        body.put("subkey", memberId);
        body.put("ids", messageIds);
        try {
            Response<ResponseBody> response = M2WRestApiService.createM2WRestService().checkMessagesStatus(body, "1", mAndroidID).execute();
            // The interceptor judges the status code. When it reports an authorization failure,
            // the method throws instead of returning.
            if (new NotAuthorizedUserInterceptor(memberId, email).processNotAuthorizedError(response.code())) {
                throw new NotAuthorizedException("The server refused the token of " + email);
            }
            // Any other unsuccessful status leaves the list empty and sets no error reason.
            if (response.isSuccessful()) {
                JSONArray messages = new JSONObject(response.body().string()).getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    states.add(new MessageCheckResponse(messages.getJSONObject(i)));
                }
            }
        } catch (IOException e) {
            obtainError(Mail2WorldApplication.getAppContext(), e);
        }
        return states;
    }
}
