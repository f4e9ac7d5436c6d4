/*
 * Handles one account's drive on the server: listing, downloading, deleting and uploading files,
 * and reading free space. Most calls build a JSON map holding email and token, send it through a
 * Retrofit service that api() creates after prepareRestData, and pass the call to answer. answer
 * checks connectivity and HTTP status, records a reason in the error collector, and parses the
 * body as a JSON object. Listed and uploaded files then become MediaFile objects through valueOf.
 */
package com.norlatra.Wrappers.NetworkWrappers;

import android.accounts.Account;
import android.content.Context;
import android.webkit.MimeTypeMap;

import com.norlatra.Adapters.BaseFileSyncAdapter;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.Synchrinization.MediaFilesSyncEngine;
import com.norlatra.Model.MediaFile;
import com.norlatra.retrofitHelper.M2WRestApiService;
import com.norlatra.retrofitHelper.Mail2WorldApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The account's drive on the server: its file lists, downloads, deletions, uploads and free
 * space. A failed call throws IOException.
 */
public class SyncMediaFilesNetworkWrapper extends BasicsNetworkWrapper {

    /**
     * Used for connectivity and error-message lookups and for preparing rest data before each
     * request.
     */
    private final Context mContext;

    public SyncMediaFilesNetworkWrapper(Context context) {
        mContext = context;
    }

    /**
     * prepareRestData runs before every service is created, so each request starts from freshly
     * prepared rest data rather than from a cached service.
     */
    private Mail2WorldApi api() {
        prepareRestData(mContext, -1, new AccountEngine());
        return M2WRestApiService.createM2WRestService();
    }

    /**
     * Every JSON body starts from these two keys; callers add their own fields to the returned
     * mutable map.
     */
    private static Map<String, Object> body(String email, String token) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("token", token);
        return body;
    }

    /**
     * Each failure is reported as an IOException. A missing connection or a non-2xx status also
     * leaves a reason in the error collector, for the UI to show.
     */
    private JSONObject answer(Call<ResponseBody> call) throws IOException {
        // Checked before execute, so no request goes out when the device is offline.
        if (!isInternetConnected()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR, mContext));
            throw new IOException(getErrorMsgCollector().getErrorReason());
        }
        Response<ResponseBody> response = call.execute();
        if (!response.isSuccessful()) {
            getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, mContext));
            // The exception message holds the status and URL, for example "HTTP 500 from <url>".
            // The user-facing text stays in the error collector.
            throw new IOException("HTTP " + response.code() + " from " + call.request().url());
        }
        try {
            // The whole body is read into a string. A body that is not a JSON object, such as an
            // array, throws JSONException, which is wrapped as IOException.
            return new JSONObject(response.body().string());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * The account's files of the type; each one's content is the path it has on the device.
     */
    public List<MediaFile> getFileListFromServer(Account account, String token, long memberId,
                                                 BaseFileSyncAdapter.FileType type) throws IOException {
        Map<String, Object> body = body(account.name, token);
        // The member id goes as "subkey", and the FileType enum goes by its constant name.
        body.put("subkey", memberId);
        body.put("type", type.name());
        // "1" is sent as the deviceType header and mAndroidID as the deviceId header, the same as
        // for the other JSON calls here.
        JSONObject answer = answer(api().fileList(body, "1", mAndroidID));
        // Each listed file is given a local path inside the folder chosen for its type.
        File folder = MediaFilesSyncEngine.getFolder(type);
        List<MediaFile> files = new ArrayList<>();
        try {
            JSONArray list = answer.getJSONArray("files");
            for (int i = 0; i < list.length(); i++) {
                // The device path is the type folder plus the server title. A title, link or
                // fileId missing from any entry throws, and the whole list fails with IOException.
                files.add(valueOf(list.getJSONObject(i), new File(folder, list.getJSONObject(i).getString("title")), account.name));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return files;
    }

    /**
     * Optional keys fall back to "" or 0 through optString and optLong. The local id is -1, and
     * the fileId is upper-cased, so "ab12" is stored as "AB12".
     */
    private static MediaFile valueOf(JSONObject file, File content, String accountName) throws JSONException {
        return new MediaFile(-1, file.getString("title"), file.getString("link"), file.optString("idLink"),
                file.optString("summary"), content.getPath(), file.optLong("issued"), file.optLong("updated"),
                file.optLong("size"), file.optString("folder"), file.optString("mimeType"), file.optString("folderId"),
                file.getString("fileId").toUpperCase(), accountName);
    }

    public void downloadFile(MediaFile file, File destination) throws IOException {
        // Skips answer, so there is no connectivity check and no error reason is recorded. Only
        // the HTTP status is checked.
        Response<ResponseBody> response = api().downloadFile(file.getLink()).execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + file.getLink());
        }
        // destination must have a parent path, because getParentFile is dereferenced. The mkdirs
        // result is not checked.
        destination.getParentFile().mkdirs();
        // Both streams close when the copy ends or fails. A read error partway through leaves the
        // bytes written so far in destination.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(destination)) {
            // Copies in 8 KiB chunks and writes only the count each read returned.
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }

    public void deleteFile(String email, String token, MediaFile file, BaseFileSyncAdapter.FileType type) throws IOException {
        Map<String, Object> body = body(email, token);
        body.put("fileId", file.getFileId());
        body.put("type", type.name());
        // The parsed answer is discarded. Success means only that no IOException was thrown.
        answer(api().deleteFile(body, "1", mAndroidID));
    }

    /**
     * Uploads a file of the device to the account's drive; gives it as the drive keeps it.
     */
    public MediaFile uploadFile(String email, String token, File file, BaseFileSyncAdapter.FileType type) throws IOException {
        // For "Photo.JPG" the extension is "JPG". It is lower-cased to "jpg" before the MIME
        // lookup, because that lookup matches lower-case extensions.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
        // An unknown or empty extension falls back to application/octet-stream, and the request
        // body reads its bytes from the file.
        RequestBody content = RequestBody.create(MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), file);
        // Unlike the other calls, email and token go as headers and type and name as query
        // parameters.
        JSONObject answer = answer(api().uploadFile(email, token, type.name(), file.getName(), content));
        try {
            // The server's answer must carry title, link and fileId. The returned MediaFile's
            // content path is the uploaded file's own device path.
            return valueOf(answer, file, email);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public long getDriveFreeSpace(String email, String token) throws IOException {
        // optLong gives 0 when "free" is missing or not a number, so 0 can also mean an unreadable
        // answer.
        return answer(api().driveFreeSpace(body(email, token), "1", mAndroidID)).optLong("free");
    }
}
