package ru.tordalia.lanrano.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the old back end's Retrofit clients. The server's address is a setting: the system
 * property "legacy.server.url", by default this machine (stubs/legacy/LegacyCarServer).
 */
public class BaseRestClient {

    public static final String SERVER_URL_PROPERTY = "legacy.server.url";

    public static String getServerUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:8089/");
    }

    protected Retrofit.Builder getRetrofitBuilder() {
        return getRetrofitBuilder(getServerUrl());
    }

    /** Callbacks come on the main thread, where the screens handle them. */
    protected Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create());
    }

    protected OkHttpClient getBaseOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    protected OkHttpClient getOkHttpClient() {
        return getBaseOkHttpClient();
    }
}
