package ru.tordalia.lanrano;

import android.app.Application;

import com.shared.subscription.SubscriptionState;

import org.koin.java.KoinJavaComponent;

import ru.tordalia.lanrano.managers.SharedPreferenceManager;
import ru.tordalia.lanrano.network.CheckAutoClient;
import ru.tordalia.lanrano.network.LogInTokenCheckAutoClient;
import ru.tordalia.lanrano.network.VinPdfCheckAutoClient;

/**
 * The application as the older screens reach it: set up by the Application's onCreate, with the
 * preferences and the old back end's clients they use.
 */
public final class CheckAutoApp {

    private static Application application;

    private CheckAutoApp() {
    }

    public static void init(Application app) {
        application = app;
        SharedPreferenceManager.initSharedPreference();
        CheckAutoClient.initCheckAutoRestClient();
        LogInTokenCheckAutoClient.initTokenCheckAutoRestClient();
        VinPdfCheckAutoClient.initVinPdfCheckAutoClient();
    }

    public static Application getApplication() {
        return application;
    }

    /** Whether the user has PRO: the subscription state that the app's billing gives. */
    public static boolean isPro() {
        return KoinJavaComponent.<SubscriptionState>get(SubscriptionState.class).getActive();
    }

    public static boolean isProVersion() {
        return isPro();
    }
}
