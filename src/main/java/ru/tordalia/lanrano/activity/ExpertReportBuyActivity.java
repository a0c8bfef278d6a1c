/*
 * Shows a purchase screen for an expert car report, built from a HistoryResponse passed in the
 * launching intent, and drives the in-app purchase through a BillingManager. onCreate binds the
 * views, reads the intent extras, wires the manager to a billing processor and a purchase
 * broadcast receiver, then fills the screen in populateReport. Billing callbacks refresh the
 * products and relabel the buy buttons. The bottom button hands the typed email and the history to
 * the manager to buy, while the top button only scrolls down. onDestroy unregisters the receiver
 * and releases the manager, matching what onCreate set up.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.AlertDialogConfig;
import com.example.AlertDialogListener;
import com.example.AlertDialogManager;
import com.example.BaseActivity;
import com.example.BillingConnection;
import com.example.BillingListener;
import com.example.BillingManager;
import com.example.BillingProcessor;
import com.example.BillingProcessorFactory;
import com.example.CarReport;
import androidx.core.content.ContextCompat;
import com.example.DateFormatter;
import ru.tordalia.lanrano.model.history.HistoryResponse;
import com.example.PurchaseProduct;
import com.anjlab.android.iab.v3.TransactionDetails;

import ru.tordalia.lanrano.adapter.CheckTextAdapter;
import ru.tordalia.lanrano.adapter.HistoryAutoAdapter;
import ru.likemobile.checkauto.R;

public class ExpertReportBuyActivity extends BaseActivity {
    /**
     * Created in onCreate and then used by the billing callbacks, the click handlers,
     * onActivityResult and onDestroy, so all of them rely on onCreate having run first.
     */
    private BillingManager billingManager;
    /**
     * Read from the "HistoryResponse" extra and may be null, in which case populateReport leaves
     * the report views at their layout defaults.
     */
    private HistoryResponse historyResponse;
    private HistoryAutoAdapter historyAdapter;
    private CheckTextAdapter profitAdapter;
    /**
     * Optional plate number from the intent; when it is null or empty, the title falls back to the
     * history's VIN.
     */
    private String carNumber;
    BillingProcessorFactory billingProcessorFactory;
    /**
     * Product whose text fills both buy buttons; the same instance is handed to the
     * BillingManager.
     */
    PurchaseProduct purchaseProduct;
    private BillingProcessor billingProcessor;

    @BindView(R.id.expert_container)
    NestedScrollView scrollView;
    @BindView(R.id.expert_title)
    TextView title;
    @BindView(R.id.expert_subtitle)
    TextView subtitle;
    @BindView(R.id.expert_marka)
    TextView marka;
    @BindView(R.id.expert_history_list)
    RecyclerView historyList;
    @BindView(R.id.expert_last_reg_action)
    TextView lastAction;
    @BindView(R.id.expert_profit_list)
    RecyclerView profitList;
    @BindView(R.id.expert_email)
    EditText emailEt;
    @BindString(R.string.expert_new_link)
    String link;
    @BindString(R.string.expert_new_link_text)
    String linkText;
    @BindView(R.id.expert_site_link)
    TextView siteLink;
    @BindView(R.id.expert_get_report_top_btn)
    TextView buyBtnTop;
    @BindView(R.id.expert_get_report_bottom_btn)
    TextView buyBtnBottom;

    /** The purchase screen for a GIBDD history; the photo, when given, replaces the history's. */
    public static Intent newIntent(Context context, HistoryResponse historyResponse, String carNumber, String photo) {
        // This changes the passed object itself before it is serialized into the extra; a null or
        // empty photo keeps the history's own image.
        if (!TextUtils.isEmpty(photo)) {
            historyResponse.setImage(photo);
        }
        return new Intent(context, ExpertReportBuyActivity.class)
                .putExtra("HistoryResponse", historyResponse)
                .putExtra("carNumber", carNumber);
    }

    /**
     * onBillingInitialized reaches billingManager without a null check, so onCreate builds the
     * manager before it creates the processor that receives this listener.
     */
    private BillingListener billingListener = new BillingListener() {
        @Override
        public void onBillingInitialized() {
            Log.e("TAG", "onBillingInitialized");

            // Products are refreshed first and the buttons are relabelled afterwards, so the
            // labels are rebuilt once billing is ready.
            billingManager.refreshProducts();
            updateBuyButtons();
        }

        @Override
        public void onBillingReleased() {

        }

        @Override
        public void onProductPurchased(String productId, TransactionDetails details) {
            Log.e("TAG", "onProductPurchased: " + productId);
            // Skips the purchase hand-off if billingManager is not set when the callback arrives.
            if (billingManager != null) {
                billingManager.handlePurchase(productId, details);
            }
        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {
            Log.e("TAG", "onBillingError: " + errorCode);
            // error may be null, and then only the code is logged.
            if (error != null) {
                error.printStackTrace();
            }
        }
    };

    private void populateReport() {

        // linkText and link are joined with one space. Example: a 10-character linkText puts the
        // color span from index 10 to the end, so the space and the link are colored while the
        // leading text keeps its default color.
        String fullLink = linkText + " " + link;

        Spannable spannableLink = new SpannableString(fullLink);
        spannableLink.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pdf_report_button)), linkText.length(), fullLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        siteLink.setText(spannableLink, TextView.BufferType.SPANNABLE);

        // Without a history, only the link line is filled; the title, lists and other text views
        // keep their layout defaults.
        if (historyResponse != null) {

            billingManager.setHistoryResponse(historyResponse);

            CarReport carReport = historyResponse.getReport();

            // Титул
            if (!TextUtils.isEmpty(carNumber)) {
                // The plate number is preferred; the VIN is used only when the number is null or
                // empty.
                title.setText(getString(R.string.expert_new_screen_title, carNumber));
            } else {
                title.setText(getString(R.string.expert_new_screen_title, historyResponse.getVin()));
            }

            // Подзаголовок
            subtitle.setText(getString(R.string.expert_new_screen_subtitle, DateFormatter.format("dd.MM.yyyy в HH:mm")));

            // Марка
            marka.setText(carReport.getCarInfo().getModel());

            // Список регистраций
            historyAdapter = new HistoryAutoAdapter(this, historyResponse);
            historyList.setAdapter(historyAdapter);

            // Последняя регистрация
            int count = carReport.getHistory().getEntries().size();
            // Shows the last entry (3 entries give index 2). With no entries the view keeps its
            // layout default.
            if (count > 0) {
                lastAction.setText(getString(R.string.expert_new_screen_last_action,
                        carReport.getHistory().getEntries().get(count - 1).getDate(),
                        carReport.getHistory().getEntries().get(count - 1).getDescription()));
            }

            // The benefits list comes from a fixed string-array resource, not from the report
            // data.
            profitAdapter = new CheckTextAdapter(getResources().getStringArray(R.array.expert_resort_profits));
            profitList.setAdapter(profitAdapter);
        }
    }

    /**
     * Both buttons get the same text built from purchaseProduct. This runs once in onCreate and
     * again when billing initializes.
     */
    public void updateBuyButtons() {
        buyBtnTop.setText(BillingManager.buildButtonText(this, purchaseProduct));
        buyBtnBottom.setText(BillingManager.buildButtonText(this, purchaseProduct));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "onActivityResult");
        // The billing manager gets the first look at every result; only results it does not claim
        // reach the base class.
        boolean handled = billingManager.onActivityResult(requestCode, resultCode, data);
        if (!handled) {
            Log.e("TAG", "Not billing activity result onActivityResult");
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_expert_report);
        // Binding must come before any use of the annotated views and strings below.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.expert_new_screen_toolbar));
        // These keys match the ones that newIntent writes.
        historyResponse = (HistoryResponse) getIntent().getSerializableExtra("HistoryResponse");
        carNumber = getIntent().getStringExtra("carNumber");

        billingProcessorFactory = new BillingProcessorFactory();
        purchaseProduct = PurchaseProduct.expertReport();
        billingManager = new BillingManager(this, purchaseProduct);
        billingProcessor = billingProcessorFactory.create(this, billingListener);

        // The manager receives both the connection form of the processor and the processor itself,
        // both made by the same factory.
        billingManager.setConnection((BillingConnection) billingProcessorFactory.toConnection(billingProcessor));
        billingManager.setBillingProcessor(billingProcessor);

        updateBuyButtons();

        // The receiver listens for the "Load" action and stays registered until onDestroy removes
        // it.
        registerReceiver(billingManager.getPurchaseReceiver(), new IntentFilter("Load"));

        getSupportActionBar().setElevation(0);

        // Layout managers are set before populateReport attaches the adapters.
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setHasFixedSize(true);

        profitList.setLayoutManager(new LinearLayoutManager(this));
        profitList.setHasFixedSize(true);

        populateReport();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the receiver registered in onCreate, then releases the manager.
        unregisterReceiver(billingManager.getPurchaseReceiver());
        billingManager.release();
    }

    @OnClick(R.id.expert_get_report_bottom_btn)
    public void onGetReportClick() {
        // The current email text and the history are pushed into the manager just before the
        // purchase starts, so the purchase uses the latest values.
        billingManager.setEmail(emailEt.getText().toString());
        billingManager.setHistoryResponse(historyResponse);
        billingManager.purchaseReport();
    }

    @OnClick(R.id.expert_site_link)
    public void onGoToSiteClick() {
        // Click target for the site link. The View parameter of the overload is not read, so
        // passing null is enough.
        onGoToSiteClick(null);
    }

    public void onGoToSiteClick(View view) {
        // Opens the site in whichever app handles ACTION_VIEW for this URI; startActivity throws
        // ActivityNotFoundException if no app can.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://carreport.example?utm_source=android_app&utm_medium=cpc&utm_campaign=android_app_conversion"));
        startActivity(browserIntent);
    }

    public void onPdfExampleClick(View view) {
        // Asks the manager to download the sample PDF under the given display name.
        billingManager.downloadSample("Пример2", "https://pdfhost.example/vin/pdf_report/example2.pdf");
    }

    @OnClick(R.id.expert_get_report_top_btn)
    public void onScrollDownClick(View view) {
        // The top buy button does not purchase; it scrolls to the bottom. Posting the scroll
        // defers it until the view has handled any pending layout.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    @OnClick(R.id.expert_payment_types)
    public void showPaymentTypes() {
        // The positive button dismisses the dialog and opens the site; the negative button only
        // dismisses.
        AlertDialogManager.show(this, new AlertDialogConfig.AlertDialogConfigBuilder()
                        .setMessage(getString(R.string.expert_new_payment_types_text))
                        .setPositiveButtonText("Перейти на сайт")
                        .setNegativeButtonText("Ок")
                        .build()
                , new AlertDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        onGoToSiteClick(null);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }
}
