package ru.tordalia.lanrano.network;

import retrofit2.Retrofit;

public class VinPdfCheckAutoClient extends BaseRestClient {

    private static VinPdfCheckAutoClient instance;

    private CheckAutoService checkAutoService;

    public CheckAutoService getCheckAutoService() {
        return checkAutoService;
    }

    public static void initVinPdfCheckAutoClient() {
        if (instance == null) {
            instance = new VinPdfCheckAutoClient();
        }
    }

    public VinPdfCheckAutoClient() {
        setupSnapReviewRestClient();
    }

    /**
     * The base URL is read once from the server setting (see BaseRestClient). A later change takes
     * effect only if this method runs again.
     */
    public void setupSnapReviewRestClient() {

        Retrofit retrofit = getRetrofitBuilder()
                .client(getBaseOkHttpClient())
                .build();

        checkAutoService = retrofit.create(CheckAutoService.class);
    }

    public static VinPdfCheckAutoClient getInstance() {
        return instance;
    }

}
