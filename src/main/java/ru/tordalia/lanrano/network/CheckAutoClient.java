/*
 * Keeps a lazily created singleton that builds a Retrofit implementation of CheckAutoService over
 * the client from getOkHttpClient. initCheckAutoRestClient must run before getInstance, which
 * otherwise returns null.
 */
package ru.tordalia.lanrano.network;

import retrofit2.Retrofit;

public class CheckAutoClient extends BaseRestClient {

    private static CheckAutoClient instance;

    private CheckAutoService profileService;

    public CheckAutoService getProfileService() {
        return profileService;
    }

    public static void initCheckAutoRestClient() {
        if (instance == null) {
            instance = new CheckAutoClient();
        }
    }

    /**
     * The public constructor also allows instances beside the singleton, and each one builds its
     * own Retrofit proxy.
     */
    public CheckAutoClient() {
        setupSnapReviewRestClient();
    }

    /**
     * This is public, so a caller can rebuild profileService on an existing instance. The rebuild
     * picks up whatever the builder and client methods return at that moment.
     */
    public void setupSnapReviewRestClient() {

        Retrofit retrofit = getRetrofitBuilder()
                .client(getOkHttpClient())
                .build();

        profileService = retrofit.create(CheckAutoService.class);
    }

    public static CheckAutoClient getInstance() {
        return instance;
    }

}
