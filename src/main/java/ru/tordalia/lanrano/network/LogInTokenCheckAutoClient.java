/*
 * Keeps a lazily created singleton holding a CheckAutoService built over getBaseOkHttpClient
 * rather than the getOkHttpClient used by CheckAutoClient. initTokenCheckAutoRestClient has to run
 * first, and getInstance returns null until then.
 */
package ru.tordalia.lanrano.network;

import retrofit2.Retrofit;

public class LogInTokenCheckAutoClient extends BaseRestClient {

    private static LogInTokenCheckAutoClient instance;

    private CheckAutoService profileService;

    public CheckAutoService getProfileService() {
        return profileService;
    }

    public static void initTokenCheckAutoRestClient() {
        if (instance == null) {
            instance = new LogInTokenCheckAutoClient();
        }
    }

    public LogInTokenCheckAutoClient() {
        setupSnapReviewRestClient();
    }

    /**
     * Unlike the CheckAutoClient version this is private, so the service is built only once per
     * instance, from the constructor.
     */
    private void setupSnapReviewRestClient() {

        Retrofit retrofit = getRetrofitBuilder()
                .client(getBaseOkHttpClient())
                .build();

        profileService = retrofit.create(CheckAutoService.class);
    }

    public static LogInTokenCheckAutoClient getInstance() {
        return instance;
    }

}
