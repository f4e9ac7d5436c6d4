/*
 * Retrofit interface for the server. Each method maps one endpoint path, body and headers, and the
 * request runs when the returned Call is executed or enqueued. Contacts, groups, calendars and
 * events use typed model classes. The public-contacts, file, drive and message-status endpoints
 * return a raw ResponseBody that callers parse with org.json. Contacts, groups and events each
 * have an init call and a sync call.
 */
package com.norlatra.retrofitHelper;

import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarItemModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarRectRootModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarRootModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.RequestCalendarRootModel;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactRectRootModel;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupRectRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupsRequestBody;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupsResponseBody;
import com.norlatra.retrofitHelper.netModel.groupModel.RequestGroupRootModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The server's API. Every call posts a JSON body and names the device in its headers; a null
 * header value is left out.
 */
public interface Mail2WorldApi {

    /**
     * Contacts init reuses the calendar request model as its body. It is the only call that also
     * sends a registrationId header.
     */
    @POST("contacts/init")
    Call<ContactRootModel> initialContactsLoading(@Body RequestCalendarRootModel body,
                                                  @Header("deviceType") String deviceType,
                                                  @Header("deviceId") String androidId,
                                                  @Header("registrationId") String registeredGcmDeviceId);

    /**
     * Sends ContactRectRootModel as the body and answers with a ContactRootModel.
     */
    @POST("contacts/sync")
    Call<ContactRootModel> syncContacts(@Body ContactRectRootModel body,
                                        @Header("deviceType") String deviceType,
                                        @Header("deviceId") String androidId,
                                        @Header("registrationId") String registeredGcmDeviceId);

    /**
     * Groups init takes RequestGroupRootModel as its body and, unlike contacts init, sends no
     * registrationId header.
     */
    @POST("groups/init")
    Call<GroupRootModel> initialGroupsLoading(@Body RequestGroupRootModel body,
                                              @Header("deviceType") String deviceType,
                                              @Header("deviceId") String androidId);

    /**
     * Sends a GroupRectRootModel body and answers with a GroupRootModel.
     */
    @POST("groups/sync")
    Call<GroupRootModel> syncGroups(@Body GroupRectRootModel body,
                                    @Header("deviceType") String deviceType,
                                    @Header("deviceId") String androidId);

    /**
     * Uses its own request and response models, GroupsRequestBody and GroupsResponseBody, rather
     * than the init/sync ones.
     */
    @POST("groups/composer")
    Call<GroupsResponseBody> groupsLoading(@Body GroupsRequestBody body,
                                           @Header("deviceType") String deviceType,
                                           @Header("deviceId") String androidId);

    /**
     * Answers with a bare JSON list of CalendarItemModel, not a paged model.
     */
    @POST("calendars/list")
    Call<List<CalendarItemModel>> calendarsLoading(@Body RequestCalendarRootModel body,
                                                   @Header("deviceType") String deviceType,
                                                   @Header("deviceId") String androidId);

    /**
     * Answers with one CalendarRootModel page of ResItem events, carrying count, total and maxrev.
     */
    @POST("events/init")
    Call<CalendarRootModel> initialEventsLoading(@Body RequestCalendarRootModel body,
                                                 @Header("deviceType") String deviceType,
                                                 @Header("deviceId") String androidId);

    /**
     * The body carries skiptwins and the ReqItem changes, and the answer is again a
     * CalendarRootModel page.
     */
    @POST("events/sync")
    Call<CalendarRootModel> syncEvents(@Body CalendarRectRootModel body,
                                       @Header("deviceType") String deviceType,
                                       @Header("deviceId") String androidId);

    /** The account's public contacts: {"contacts":[...]}. */
    @POST("contacts/public")
    Call<ResponseBody> userContactsList(@Body Map<String, Object> body,
                                        @Header("deviceType") String deviceType,
                                        @Header("deviceId") String androidId);

    /** The account's files of one type on its drive: {"files":[...]}. */
    @POST("files/list")
    Call<ResponseBody> fileList(@Body Map<String, Object> body,
                                @Header("deviceType") String deviceType,
                                @Header("deviceId") String androidId);

    @GET
    Call<ResponseBody> downloadFile(@Url String link);

    /**
     * SyncMediaFilesNetworkWrapper fills this body with email, token, fileId and the file type's
     * enum name.
     */
    @POST("files/delete")
    Call<ResponseBody> deleteFile(@Body Map<String, Object> body,
                                  @Header("deviceType") String deviceType,
                                  @Header("deviceId") String androidId);

    /** Stores the body as a file on the account's drive and answers the stored file. */
    @POST("files/upload")
    Call<ResponseBody> uploadFile(@Header("email") String email,
                                  @Header("token") String token,
                                  @Query("type") String type,
                                  @Query("name") String name,
                                  @Body RequestBody file);

    /** The free space of the account's drive: {"free": bytes}. */
    @POST("drive/space")
    Call<ResponseBody> driveFreeSpace(@Body Map<String, Object> body,
                                      @Header("deviceType") String deviceType,
                                      @Header("deviceId") String androidId);

    /** The state of each message id: {"messages":[...]}. */
    @POST("messages/status")
    Call<ResponseBody> checkMessagesStatus(@Body Map<String, Object> body,
                                           @Header("deviceType") String deviceType,
                                           @Header("deviceId") String androidId);
}
