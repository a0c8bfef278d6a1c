package ru.tordalia.lanrano.network;

import retrofit2.Retrofit;

import ru.tordalia.lanrano.managers.SharedPreferenceManager;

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
     * The base URL is chosen once from getServerType(): true picks the first host, false the
     * second. A later change of server type takes effect only if this method runs again.
     * SharedPreferenceManager must be initialised before this runs.
     */
    public void setupSnapReviewRestClient() {

        Retrofit retrofit = getRetrofitBuilder(SharedPreferenceManager.getInstance().getServerType() ? "https://pdf-provider.example/" : "https://pdf-provider-promo.example/")
                .client(getBaseOkHttpClient())
                .build();

        checkAutoService = retrofit.create(CheckAutoService.class);
    }

    public static VinPdfCheckAutoClient getInstance() {
        return instance;
    }

}
