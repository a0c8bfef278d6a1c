/*
 * Promo screen that sells the pro version through Google Play billing and links to the expert and
 * spy promo screens. onCreate binds the views and then creates the BillingProcessor. When the
 * processor reports it is ready, the spy promo block is hidden if that product is already owned. A
 * click on the pro button starts the purchase flow, and the result comes back through
 * onActivityResult into the processor. A successful pro purchase is announced by broadcast before
 * the screen closes.
 */
package ru.tordalia.lanrano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import ru.tordalia.lanrano.network.NetworkAccess;
import ru.likemobile.checkauto.R;

public class PromoProVersionActivity extends Activity implements BillingProcessor.IBillingHandler, NetworkAccess.AccessCheckListener {

    BillingProcessor billing;

    @BindView(R.id.rl_get_spy_container)
    RelativeLayout getSpyContainer;

    /**
     * Replaces this screen with the expert promo; calling finish() keeps promo screens from piling
     * up on the back stack.
     */
    @OnClick(R.id.exert)
    public void exert() {
        startActivity(new Intent(this, PromoExpertActivity.class));
        finish();
    }

    @OnClick(R.id.spion)
    public void spion() {
        startActivity(new Intent(this, PromoSpionActivity.class));
        finish();
    }

    @OnClick(R.id.tvversionPRO)
    public void tvversionPRO() {
        // starts buying the pro version product
        if (billing != null)
            billing.purchase(this, "ru.tordalia.lanrano");
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor returns true only for the result of its own purchase flow; any other
        // request code falls through to the default handling.
        if (!billing.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_pro_version);
        ButterKnife.bind(this);

        // The processor is created after ButterKnife.bind because onBillingInitialized reads
        // getSpyContainer, which bind sets.
        billing = new BillingProcessor(getApplicationContext(),
                "YOUR_GOOGLE_PLAY_LICENSE_KEY",
                this);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only the pro product ID triggers the broadcast; any other product reaching this handler
        // leaves the screen open.
        if (productId.equals("ru.tordalia.lanrano")) {
            Intent broadcastIntent = new Intent("ru.tordalia.lanrano");
            // The extra "versionPro" = 1 tells this broadcast apart from the spy screen's "shpion"
            // = 2, which uses the same action.
            broadcastIntent.putExtra("versionPro", 1);
            sendBroadcast(broadcastIntent);
            finish();
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Errors are only logged, and the screen stays open.
        Log.e("BuyActivity", "Purchase ERROR: " + errorCode);
        if (error != null) error.printStackTrace();
    }

    @Override
    public void onBillingInitialized() {
        // hides the spy promo once that product is owned
        if (billing.isPurchased("ru.tordalia.lanrano.shpion")) {
            getSpyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }
}
