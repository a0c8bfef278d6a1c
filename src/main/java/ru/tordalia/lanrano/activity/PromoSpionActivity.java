/*
 * Promo screen for the spy product; billing setup, the purchase call and the product check all go
 * through PurchaseHelper. onCreate binds the views and obtains the BillingProcessor.
 * onBillingInitialized hides the pro promo when either billing or CheckAutoApp reports pro. A
 * completed purchase that the helper accepts is broadcast with the "shpion" extra and closes the
 * screen. onDestroy releases the processor.
 */
package ru.tordalia.lanrano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import ru.tordalia.lanrano.CheckAutoApp;
import ru.tordalia.lanrano.billing.PurchaseHelper;
import ru.likemobile.checkauto.R;

public class PromoSpionActivity extends Activity implements BillingProcessor.IBillingHandler {

    BillingProcessor billing;

    @BindView(R.id.rl_get_pro_container)
    RelativeLayout getProContainer;

    @OnClick(R.id.buySpion)
    public void buySpion() {
        // Passes the billing field as it stands, so this relies on onCreate having assigned it.
        PurchaseHelper.purchase(this, billing);
    }

    @OnClick(R.id.exert)
    public void exert() {
        startActivity(new Intent(this, PromoExpertActivity.class));
        finish();
    }

    @OnClick(R.id.versionPRO)
    public void versionPRO() {
        startActivity(new Intent(this, PromoProVersionActivity.class));
        finish();
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor consumes results from its own purchase flow; all other results reach the
        // default handler.
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spion);
        ButterKnife.bind(this);
        // The processor is obtained after bind, so getProContainer is set before
        // onBillingInitialized can touch it.
        billing = PurchaseHelper.createBillingProcessor(getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {
        // frees the billing processor
        if (billing != null)
            billing.release();
        // The processor is released before super.onDestroy(). The null check covers an onCreate
        // that stopped before billing was assigned.
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // The product ID is judged by PurchaseHelper rather than compared here.
        if (PurchaseHelper.isPurchased(productId)) {
            Intent broadcastIntent = new Intent("ru.tordalia.lanrano");
            // The extra "shpion" = 2 tells this broadcast apart from the pro screen's "versionPro"
            // = 1 on the same action.
            broadcastIntent.putExtra("shpion", 2);
            sendBroadcast(broadcastIntent);
            finish();
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {
        // hides the pro promo once the pro version is owned
        if (billing.isPurchased("ru.tordalia.lanrano") || CheckAutoApp.isProVersion()) {
            getProContainer.setVisibility(View.GONE);
        }
    }
}
