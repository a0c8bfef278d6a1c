package ru.tordalia.lanrano.billing;

import android.app.Activity;
import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;

/** The store purchase of the "spy" product (the phone check's full data) for the older promo screens. */
public final class PurchaseHelper {

    public static final String SPY_PRODUCT = "ru.tordalia.lanrano.shpion";

    private PurchaseHelper() {
    }

    public static BillingProcessor createBillingProcessor(Context context, BillingProcessor.IBillingHandler handler) {
        return new BillingProcessor(context, "YOUR_GOOGLE_PLAY_LICENSE_KEY", handler);
    }

    public static void purchase(Activity activity, BillingProcessor billing) {
        if (billing != null) billing.purchase(activity, SPY_PRODUCT);
    }

    /** Whether a product just bought is the spy product. */
    public static boolean isPurchased(String productId) {
        return SPY_PRODUCT.equals(productId);
    }
}
