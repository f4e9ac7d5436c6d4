/*
 * Builds Retrofit implementations of Mail2WorldApi for three server paths and caches each in a
 * static field, so the first call to a create method builds the client and later calls return the
 * same one. All three share prepareApi, differing only in base path and timeout.
 */
package com.norlatra.retrofitHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class M2WRestApiService {
    /**
     * Scheme and host of the server, from the system property m2w.server.
     */
    private static final String SERVER = System.getProperty("m2w.server", "https://api.example");

    private static Mail2WorldApi sM2WRestService;
    private static Mail2WorldApi sM2WImapRestService;
    private static Mail2WorldApi sM2WSyncRestService;
    private static Mail2WorldApi sM2WSyncRestServiceF;


    public static Mail2WorldApi createM2WRestService() {
        if (sM2WRestService == null) {
            // 120000 ms is a two-minute read and connect timeout.
            sM2WRestService = prepareApi(120000, SERVER + "/algrestapiv9");
        }
        return sM2WRestService;
    }

    public static Mail2WorldApi createM2WImapRestService() {
        if (sM2WImapRestService == null) {
            // The IMAP and sync services get 180000 ms, three minutes, for longer server
            // operations.
            sM2WImapRestService = prepareApi(180000, SERVER + "/algimaprestapiv9/imap");
        }
        return sM2WImapRestService;
    }

    public static Mail2WorldApi createM2WSyncRestService() {
        if (sM2WSyncRestService == null) {
            sM2WSyncRestService = prepareApi(180000, SERVER + "/algsyncrestapiv9");
        }
        return sM2WSyncRestService;
    }

    private static Mail2WorldApi prepareApi(int timeOut, String baseUrl) {

        // Lenient parsing lets Gson accept loosely formed JSON, such as unquoted names, instead of
        // failing the call.
        Gson gson = new GsonBuilder().setLenient().create();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // addLogging returns the builder untouched, so no interceptor is added here.
        addLogging(httpClient);

        // One value sets both the read and the connect timeout.
        OkHttpClient okClient = httpClient.readTimeout(timeOut, TimeUnit.MILLISECONDS)
                .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl + "/")
                .client(okClient)
                .build();
        return retrofit.create(Mail2WorldApi.class);
    }

    private static OkHttpClient.Builder addLogging(OkHttpClient.Builder httpClient) {
        return httpClient;
    }
}
