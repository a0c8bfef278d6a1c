package ru.tordalia.lanrano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import ru.tordalia.lanrano.CheckAutoApp;
import ru.likemobile.checkauto.R;

/**
 * Offer screen for the paid options. It is also the billing handler, and it hides the offers
 * already owned.
 */
public class PromoExpertActivity extends Activity implements BillingProcessor.IBillingHandler {

    @BindView(R.id.liner2)
    LinearLayout proAndSpyContainer;
    @BindView(R.id.expert_pro_container)
    RelativeLayout proContainer;
    @BindView(R.id.expert_spy_container)
    RelativeLayout spyContainer;

    BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert);
        ButterKnife.bind(this);

        // The processor gets the application context, and this activity as its handler.
        billingProcessor = new BillingProcessor(getApplicationContext(), "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    // hides the offers that are already bought
    @Override
    public void onBillingInitialized() {
        if (billingProcessor.isPurchased("ru.tordalia.lanrano") || CheckAutoApp.isPro())
            proContainer.setVisibility(View.GONE);
        if (billingProcessor.isPurchased("ru.tordalia.lanrano.shpion"))
            spyContainer.setVisibility(View.GONE);
        // When both offers are hidden, the wrapping container is collapsed to zero height so it
        // leaves no gap.
        if (proContainer.getVisibility() == View.GONE && spyContainer.getVisibility() == View.GONE) {
            proAndSpyContainer.getLayoutParams().height = 0;
        }
    }

    /* Listeners */

    @OnClick(R.id.versionPRO)
    public void versionPRO(){
        // Each offer opens its own screen and closes this one, so going back from there skips this
        // screen.
        startActivity(new Intent(this, PromoProVersionActivity.class));
        finish();
    }

    @OnClick(R.id.spion)
    public void spion(){
        startActivity(new Intent(this, PromoSpionActivity.class));
        finish();
    }

    @OnClick(R.id.tvcheck_APC)
    public void tvcheck_APC(){
        startActivity(new Intent().setClassName(this, PromoExpertActivity.class.getPackage().getName() + ".ExpertReportBuyActivity"));
        finish();
    }

    @OnClick(R.id.back)
    public void back(){ finish(); }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {

    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

    }
}
