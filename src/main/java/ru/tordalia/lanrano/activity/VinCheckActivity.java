/*
 * Runs the vehicle checks for one VIN taken from the starting intent and shows each result as a
 * dialog or a new screen. Captcha-based checks end in a Retrofit call enqueued by getData or
 * getReestrData, whose callback hides the loading dialog and chooses what to show from the status
 * and content of the body. Other buttons fetch data with RxJava through RuApiService, open web
 * screens, or post a delayed fixed message through mHandler, with mPendingRunnable carrying that
 * message across onStop and onStart. Paid checks ask billingProcessor about the purchase first,
 * and a completed purchase restarts the activity.
 */
package ru.tordalia.lanrano.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.example.RequestTracker;
import com.example.TOResultModel;
import com.tormenia.api.ru.RuApiService;

import org.koin.java.KoinJavaComponent;

import java.net.SocketTimeoutException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.Values;
import ru.tordalia.lanrano.db.VinDBDataSource;
import ru.tordalia.lanrano.dialogs.AlertDialogModel;
import ru.tordalia.lanrano.dialogs.TwoButtonDialogListener;
import ru.tordalia.lanrano.listeners.CaptchaButtonListener;
import ru.tordalia.lanrano.managers.SharedPreferenceManager;
import ru.tordalia.lanrano.model.CaptchaModelResponse;
import ru.tordalia.lanrano.model.dtp.DtpResponse;
import ru.tordalia.lanrano.model.history.HistoryResponse;
import ru.tordalia.lanrano.model.limit.LimitRecord;
import ru.tordalia.lanrano.model.limit.LimitResponse;
import ru.tordalia.lanrano.model.reestr.Item;
import ru.tordalia.lanrano.model.reestr.Reestr;
import ru.tordalia.lanrano.model.search.Record;
import ru.tordalia.lanrano.model.search.SearchResponse;
import ru.tordalia.lanrano.network.API;
import ru.tordalia.lanrano.network.CheckAutoClient;
import ru.tordalia.lanrano.utils.AlertDialogManager;
import ru.tordalia.lanrano.utils.Utils;

/**
 * Screen for one VIN. Each LANMENO check asks for a captcha with a type number, and the same number
 * comes back through onClick. makeRquestAfterCaptcha then sends the matching request, and the
 * response is handled by one of the Callback fields below.
 */
public class VinCheckActivity extends Env implements API.OnConnectionTimeoutListener, BillingProcessor.IBillingHandler,
        CaptchaButtonListener {

    /**
     * Wait in milliseconds before a delayed message runnable runs; onStart waits the same amount
     * again when it reposts a pending one.
     */
    private static final int DELAY = 1000;

    /**
     * Created with the activity on the main thread, so the posted runnables run on that thread and
     * may hide and show dialogs.
     */
    private Handler mHandler = new Handler();
    private VinDBDataSource mDataSource;

    /**
     * Answers the isPurchased checks of the paid features and runs the purchase flow; its results
     * arrive through the IBillingHandler methods below.
     */
    BillingProcessor billingProcessor;

    @BindView(R.id.vin_textView_vinCheck) TextView mVin;
    @BindView(R.id.tvVersionPro_AVC) TextView tvVersionPro;

    private String mVinCode;
    private String mCaptcha;
    /**
     * Chooses the screen for a successful history response: the history button sets it false and
     * the report button sets it true before both ask for a type 3 captcha, and
     * historyResponseCallback reads it later.
     */
    private boolean isReportRequest = false;
    /**
     * The delayed runnable that has been posted and has not yet run, or null. onStop only removes
     * posted callbacks and leaves this set, so onStart can post it again.
     */
    private Runnable mPendingRunnable;

    /**
     * Shows a fixed message after DELAY with no network call. onStop removes it so it cannot fire
     * after the screen is stopped, and onStart posts it again.
     */
    private Runnable mRunnable = () -> {
        mPendingRunnable = null;
        hideDialog();
        makeInfoDialog("Особых отметок по данному автомобилю не найдено", true);
    };

    /**
     * Same pattern as mRunnable, used by the bank button and showing the no_bank string.
     */
    private Runnable mBankPartnersRunnable = () -> {
        mPendingRunnable = null;
        hideDialog();
        makeInfoDialog(getString(R.string.no_bank), true);
    };

    Callback<HistoryResponse> historyResponseCallback = new Callback<HistoryResponse>() {
        @Override
        public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
            hideDialog();

            // A null body or null request result goes to the GBDD error dialog in the outer else.
            // Inside, status 201 means the captcha was rejected. A status above 500 (for example
            // 503, but not 500 itself) shows the GBDD error. Otherwise a non-null vehicle opens a
            // result screen and a missing vehicle shows history_empty_data.
            if (response.body() != null && response.body().getRequestResult() != null) {
                if (response.body() != null && response.body().getStatus() == 201) {
                    showCaptchaInputError();
                } else if (response.body() != null && response.body().getStatus() > 500) {
                    showErrorGBDDDialog();
                } else if (response.body() != null && response.body().getRequestResult() != null
                        && response.body().getRequestResult().getVehicle() != null) {
                    // The report screen also receives the VIN and an empty string, while
                    // HistoryActivity gets only the response.
                    if (isReportRequest) {
                        startActivity(CarByNumberCheckActivity.getCallingIntent(VinCheckActivity.this, response.body(), mVinCode,
                                ""));
                    } else {
                        startActivity(HistoryActivity.getCollingIntent(VinCheckActivity.this, response.body()));
                    }
                } else {
                    AlertDialogManager.showAlertDialog(VinCheckActivity.this,
                            new AlertDialogModel.Builder().setMessage(getString(R.string.history_empty_data)).setPositiveText(
                                    "ok").build(), di -> {
                                di.dismiss();
                            });
                }
            } else {
                showErrorGBDDDialog();
            }
        }

        @Override
        public void onFailure(Call<HistoryResponse> call, Throwable t) {
            hideDialog();
            // Timeouts show the GBDD error. Any other failure shows service_down.
            if (t instanceof SocketTimeoutException) {
                showErrorGBDDDialog();
            } else {
                makeInfoDialog(getString(R.string.service_down), false);
            }
        }
    };

    Callback<DtpResponse> dtpResponseCallback = new Callback<DtpResponse>() {
        @Override
        public void onResponse(Call<DtpResponse> call, Response<DtpResponse> response) {
            hideDialog();

            // Unlike the history callback, a missing body here shows service_down, and the 201 and
            // above-500 checks run before the result is examined.
            if (response.body() == null) {
                makeInfoDialog(getString(R.string.service_down), false);
            } else if (response.body().getStatus() == 201) {
                showCaptchaInputError();
            } else if (response.body() != null && response.body().getStatus() > 500) {
                showErrorGBDDDialog();
            } else if (response.body() != null && response.body().getRequestResult() != null
                    && response.body().getRequestResult().getAccidents() != null
                    && !response.body().getRequestResult().getAccidents().isEmpty()) {
                // Only a non-empty accident list opens DtpActivity; a null result, a null list or
                // an empty list all fall to the no-accidents dialog below.
                startActivity(DtpActivity.getCollingIntent(VinCheckActivity.this, response.body()));
            } else {
                // The no-accidents dialog uses an inflated custom title whose background is turned
                // green; one of its two buttons opens RosPodborActivity and the other only
                // dismisses.
                LayoutInflater inflater = VinCheckActivity.this.getLayoutInflater();
                View customTitle = inflater.inflate(R.layout.cust_dialog_title, null);
                RelativeLayout rlTitleBackground = (RelativeLayout) customTitle.findViewById(R.id.rlTitle_CDT);
                rlTitleBackground.setBackgroundColor(ContextCompat.getColor(VinCheckActivity.this, R.color.green));

                AlertDialogManager.showCustomTitleAlertDialog(VinCheckActivity.this,
                        new AlertDialogModel.Builder().setMessage("В базе АИУС ГИБДД не найдено записей о ДТП с 01.07.2016. Для точной "
                                + "проверки автомобиля перед покупкой рекомендуется воспользоваться услугой выездной диагностики")
                                .setNegativeText("Подробнее")
                                .setPositiveText("Ok")
                                .build(), rlTitleBackground, new TwoButtonDialogListener() {
                            @Override public void secondButtonClick(DialogInterface dialog) {
                                startActivity(new Intent(VinCheckActivity.this, RosPodborActivity.class));
                            }

                            @Override public void oneButtonClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        }

        @Override
        public void onFailure(Call<DtpResponse> call, Throwable t) {
            hideDialog();
            if (t instanceof SocketTimeoutException) {
                showErrorGBDDDialog();
            } else {
                makeInfoDialog(getString(R.string.service_down), false);
            }
        }
    };

    Callback<SearchResponse> searchResponseCallback = new Callback<SearchResponse>() {
        @Override
        public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
            hideDialog();

            if (response.body() == null) {
                makeInfoDialog(getString(R.string.service_down), false);
            } else if (response.body().getStatus() == 201) {
                showCaptchaInputError();
            } else if (response.body() != null && response.body().getStatus() > 500) {
                showErrorGBDDDialog();
            } else if (response.body() != null && response.body().getRequestResult() != null
                    && !response.body().getRequestResult().getRecords().isEmpty()) {
                // Only the first record of a non-empty list is shown, even when the response holds
                // several.
                Record mRecord = response.body().getRequestResult().getRecords().get(0);
                makeInfoDialog(getString(R.string.search_result), "Значится в розыске \n" +
                        "Марка(модель) ТС: " + mRecord.getwModel() + "\n" +
                        "Год выпуска ТС: " + mRecord.getwGodVyp() + "\n" +
                        "Регион инициатора розыска: " + mRecord.getwRegInic(), false, getString(R.string.dialog_button_text_ok));
            } else {
                makeInfoDialog(getString(R.string.search_result), getString(R.string.search_message), true,
                        getString(R.string.dialog_button_text_ok));
            }
        }

        @Override
        public void onFailure(Call<SearchResponse> call, Throwable t) {
            hideDialog();
            if (t instanceof SocketTimeoutException) {
                showErrorGBDDDialog();
            } else {
                makeInfoDialog(getString(R.string.service_down), false);
            }
        }
    };

    Callback<LimitResponse> limitResponseCallback = new Callback<LimitResponse>() {
        @Override
        public void onResponse(Call<LimitResponse> call, Response<LimitResponse> response) {
            hideDialog();

            if (response.body() == null) {
                makeInfoDialog(getString(R.string.service_down), false);
            } else if (response.body().getStatus() == 201) {
                showCaptchaInputError();
            } else if (response.body() != null && response.body().getStatus() > 500) {
                showErrorGBDDDialog();
            } else {
                // Every record is appended as a block ending in a blank line, so two restrictions
                // give two blocks in one dialog. The issuing body is looked up in Values.ORGANS by
                // divtype, and the kind of restriction in Values.OGRKODS by ogrkod cast to int.
                String message = "";
                if (response.body() != null && response.body().getRequestResult() != null
                        && !response.body().getRequestResult().getRecords().isEmpty()) {
                    for (LimitRecord record : response.body().getRequestResult().getRecords()) {
                        message = message +
                                "Наложено ограничение \n" +
                                "Марка(модель): " + record.getTsmodel() + "\n" +
                                "Год выпуска ТС: " + record.getTsyear() + "\n" +
                                "Дата наложения ограничения: " + record.getDateogr() + " г. \n" +
                                "Регион инициатора ограничения: " + record.getRegname() + "\n" +
                                "Кем наложено ограничение: " + Values.ORGANS.get(record.getDivtype()) + "\n" +
                                "Вид ограничение: " + Values.OGRKODS.get((int) record.getOgrkod()) +
                                "\n\n";
                    }
                    // Findings are passed with false and the no-records message with true, the
                    // same split the other callbacks use for makeInfoDialog's flag.
                    makeInfoDialog(getString(R.string.search_result), message, false, getString(R.string.dialog_button_text_ok));
                } else {
                    makeInfoDialog(getString(R.string.search_result), getString(R.string.limit_message), true,
                            getString(R.string.dialog_button_text_ok));
                }
            }
        }

        @Override
        public void onFailure(Call<LimitResponse> call, Throwable t) {
            hideDialog();
            if (t instanceof SocketTimeoutException) {
                showErrorGBDDDialog();
            } else {
                makeInfoDialog(getString(R.string.service_down), false);
            }
        }
    };

    Callback<Reestr> reestrCallback = new Callback<Reestr>() {
        @Override
        public void onResponse(Call<Reestr> call, Response<Reestr> response) {
            hideDialog();

            String message = "";

            // A missing body is shown as service_down. An error field that is null or 0 counts as
            // success and is counted by incSuccess. Any other error value is treated as a rejected captcha.
            if (response.body() == null) {
                makeInfoDialog(getString(R.string.service_down), false);
            } else if (response.body().getError() == null || response.body().getError() == 0) {
                // incSuccess counts only registry answers without an error, whether or not items
                // were found, while incGeneral in getReestrData counts every registry request
                // sent.
                Utils.incSuccess(VinCheckActivity.this);
                if (response.body() != null
                        && response.body().getItems() != null) {
                    if (response.body().getItems().size() > 0) {
                        // Only the first item is shown, and each empty field is replaced by the
                        // fixed 'Не указано' text.
                        Item item = response.body().getItems().get(0);
                        message += "ID документа: " + (TextUtils.isEmpty(item.getDocId()) ? "Не указано" : item.getDocId()) + "\n";
                        message += "Дата регистрации: " + (TextUtils.isEmpty(item.getRegDate()) ? "Не указано" : item.getRegDate())
                                + "\n";
                        message += "Номер рег.: " + (TextUtils.isEmpty(item.getRegNumber()) ? "Не указано" : item.getRegNumber()) + "\n";
                        message += "Текст рег. инф.: "
                                + (TextUtils.isEmpty(item.getRegInfoText()) ? "Не указано" : item.getRegInfoText())
                                + "\n";
                        message += "Залогодатель: " + (TextUtils.isEmpty(item.getPledgor()) ? "Не указано" : item.getPledgor()) + "\n";
                        message += "Залогодержатель: " + (TextUtils.isEmpty(item.getMortgagees()) ? "Не указано" : item.getMortgagees());
                        makeInfoDialog(message, false);
                    } else {
                        message += getString(R.string.reestr_no);
                        makeInfoDialog(message, true);
                    }
                } else {
                    message += getString(R.string.reestr_no);
                    makeInfoDialog(message, true);
                }

            } else {
                showCaptchaInputError();
            }
        }

        @Override
        public void onFailure(Call<Reestr> call, Throwable t) {
            hideDialog();
            // Registry failures show service_down rather than the GBDD error dialog used by
            // the other checks.
            makeInfoDialog(getString(R.string.service_down), false);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_check);

        // The starting intent must carry extras holding the VIN under the vin_data_tag string,
        // because getExtras() is dereferenced directly.
        mVinCode = getIntent().getExtras().getString(getString(R.string.vin_data_tag));

        // Binding must follow setContentView because the binder looks views up in the inflated
        // layout, and it must come before mVin is used below.
        ButterKnife.bind(this);

        mVin.setText(mVinCode);

        setToolbarTitle(getString(R.string.vin_title));
        // Stores the VIN in the local database each time the activity is created, including after
        // restartActivity.
        setVinData();
        // Billing state arrives later through onBillingInitialized; until then tvVersionPro stays
        // visible.
        billingProcessor = new BillingProcessor(getApplicationContext(),
                "YOUR_GOOGLE_PLAY_LICENSE_KEY",
                this);
    }

    @OnClick(R.id.history_lanmeno_button_vinCheckActivity) public void getHistoryAutoLanmeno() {
        isReportRequest = false;
        // The number passed to getCaptchaForRequest must match a case in makeRquestAfterCaptcha,
        // which receives the same number back.
        getCaptchaForRequest(3, this);
    }

    @OnClick(R.id.dtp_lanmeno_button_vinCheckActivity) public void getDTPAutoLanmeno() {
        // isReportRequest is left untouched here because only type 3 responses read it.
        getCaptchaForRequest(4, this);
    }

    @OnClick(R.id.search_lanmeno_button_vinCheckActivity) public void getSearchAutoLanmeno() {
        getCaptchaForRequest(5, this);
    }

    @OnClick(R.id.limit_lanmeno_button_vinCheckActivity) public void getLimitAutoLanmeno() {
        getCaptchaForRequest(6, this);
    }

    @OnClick(R.id.rlGetReport_AVC) public void getPdfReport() {
        isReportRequest = true;
        getCaptchaForRequest(3, this);
    }

    @OnClick(R.id.btnFenviLio_AVC) public void getFenviLio() {
        RequestTracker.INSTANCE.onRequestStart(this);
        startActivity(new Intent(this, WebActivity.class)
                .putExtra("web_activity_argument_type", WebActivity.ScreenType.OTHER)
                .putExtra("web_activity_argument_url", getString(R.string.avtokod_url)));
    }

    @OnClick(R.id.btn_probeg) public void getProbeg() {
        makeInfoDialog(getString(R.string.probeg_info), true);
    }

    /** The inspections (TO) of the VIN, from the app's back end, in their list. */
    @OnClick(R.id.vinCheckActivity_TO) public void getTOChecking() {
        showDialog(getString(R.string.loading_data), this);
        // The call runs on the io scheduler and is observed on the main thread, where the loading
        // dialog is hidden on both success and error. The disposable is kept in
        // compositeDisposable together with the others.
        compositeDisposable.add(KoinJavaComponent.<RuApiService>get(RuApiService.class).getTechInfo(mVinCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideDialog();
                    startActivity(new Intent(this, TOResultsActivity.class).putExtra("model_in_list", new TOResultModel(response)));
                }, error -> {
                    hideDialog();
                    makeInfoDialog(getString(R.string.service_down), false);
                }));
    }

    /** The maker's recall campaigns of the VIN, from the app's back end, in their list. */
    @OnClick(R.id.vinCheckActivity_feedback) public void getProdFeedback() {
        showDialog(getString(R.string.loading_data), this);
        compositeDisposable.add(KoinJavaComponent.<RuApiService>get(RuApiService.class).getFeedback(mVinCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideDialog();
                    // An empty list gives the feedback_empty message instead of opening the list
                    // screen.
                    if (response.isEmpty()) {
                        makeInfoDialog(getString(R.string.feedback_empty), true);
                    } else {
                        startActivity(new Intent(this, ProdFeedbackActivity.class).putExtra("FeedbackResponseModel", response));
                    }
                }, error -> {
                    hideDialog();
                    makeInfoDialog(getString(R.string.service_down), false);
                }));
    }

    @OnClick(R.id.car_priceCheckActivity) public void getCar() {
        WebActivity.start(this, WebActivity.ScreenType.CARPRICE);
    }

    @OnClick(R.id.diagnostic_car_btn) public void onDiagnosticSiteClick() {
        WebActivity.start(this, WebActivity.ScreenType.DIAGNOSTIC);
    }

    /** The unofficial GIBDD database, as its own button does. */
    @OnClick(R.id.db_vinCheckActivity) public void getDB() {
        // Delegating keeps the purchase check of getBdGBDDNotOfficial on this button too.
        getBdGBDDNotOfficial();
    }

    @OnClick(R.id.notarius_button_vinCheckActivity) public void getReestrAutoLanmeno() {
        // The registry check is paid: without the purchase the buy dialog is shown instead of a
        // captcha.
        if (billingProcessor.isPurchased("ru.tordalia.lanrano")) {
            getReestrCaptcha();
        } else {
            showBuyDialog();
        }
    }

    public void getReestrCaptcha() {
        // When offline, nothing happens, not even a message.
        if (isConnected()) {
            showDialog(getString(R.string.loading_data), this);

            CheckAutoClient.getInstance()
                    .getProfileService()
                    .getReestrCaptcha(mVinCode)
                    .enqueue(new Callback<CaptchaModelResponse>() {
                        @Override
                        public void onResponse(Call<CaptchaModelResponse> call, Response<CaptchaModelResponse> response) {
                            hideDialog();

                            // The response counts as usable when getCaptcha() is non-null. Type 2
                            // is passed to the captcha dialog together with ses and token, so that
                            // the answer reaches getReestrData through onClick.
                            if (response.body() != null && response.body().getCaptcha() != null) {
                                showCaptchaDialog(response.body().getCaptchaImage(), 2,
                                        response.body().getSes(), response.body().getToken(), VinCheckActivity.this);
                            } else {
                                showErrorGBDDDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<CaptchaModelResponse> call, Throwable t) {
                            hideDialog();
                            if (t instanceof SocketTimeoutException) {
                                showErrorGBDDDialog();
                            } else {
                                makeInfoDialog(getString(R.string.service_down), false);
                            }
                        }
                    });
        }
    }

    // type: 2 - pledge registry, 3 - history, 4 - accidents, 5 - wanted, 6 - restrictions
    private void makeRquestAfterCaptcha(int type, String ses, String token, String captcha, AlertDialog dialog) {
        // The captcha text is stored before the switch. Each branch checks connectivity again.
        // When offline, or when the type is unknown, no request is sent, but the captcha dialog is
        // still dismissed at the end.
        mCaptcha = captcha;
        switch (type) {
            case 2:
                if (isConnected()) {
                    getReestrData(mVinCode, token, ses, mCaptcha);
                }
                break;
            case 3:
                if (isConnected()) {
                    getData(mVinCode, ses, mCaptcha, 3);
                }
                break;
            case 4:
                if (isConnected()) {
                    getData(mVinCode, ses, mCaptcha, 4);
                }
                break;
            case 5:
                if (isConnected()) {
                    getData(mVinCode, ses, mCaptcha, 5);
                }
                break;
            case 6:
                if (isConnected()) {
                    getData(mVinCode, ses, mCaptcha, 6);
                }
                break;
        }
        dialog.dismiss();
    }

    private void getData(String vin, String ses, String captcha, int type) {
        // The loading dialog and the general counter come before the connectivity checks in the
        // switch; the callback of the enqueued request is what hides the dialog.
        showDialog(getString(R.string.loading_data), this);
        Utils.incGeneral(this);

        switch (type) {
            case 3:
                if (isConnected()) {
                    historyRequest(vin, ses, captcha);
                }
                break;
            case 4:
                if (isConnected()) {
                    dtpRequest(vin, ses, captcha);
                }
                break;
            case 5:
                if (isConnected()) {
                    searchRequest(vin, ses, captcha);
                }
                break;
            case 6:
                if (isConnected()) {
                    limitRequest(vin, ses, captcha);
                }
                break;
        }
    }

    private void historyRequest(String vin, String ses, String captcha) {
        // The service takes ses first, then vin, then captcha, which differs from the vin-first
        // order of this method's parameters; the other three requests use the same service order.
        CheckAutoClient.getInstance().getProfileService().getHistory(ses, vin, captcha).enqueue(historyResponseCallback);
    }

    private void dtpRequest(String vin, String ses, String captcha) {
        CheckAutoClient.getInstance().getProfileService().getDtp(ses, vin, captcha).enqueue(dtpResponseCallback);
    }

    private void searchRequest(String vin, String ses, String captcha) {
        CheckAutoClient.getInstance().getProfileService().getWanted(ses, vin, captcha).enqueue(searchResponseCallback);
    }

    private void limitRequest(String vin, String ses, String captcha) {
        CheckAutoClient.getInstance().getProfileService().getRestrict(ses, vin, captcha).enqueue(limitResponseCallback);
    }

    private void getReestrData(String vin, String token, String ses, String captcha) {
        showDialog(getString(R.string.loading_data), this);
        Utils.incGeneral(this);
        // Here the service takes vin, token, ses and captcha, in the same order as this method's
        // parameters.
        CheckAutoClient.getInstance()
                .getProfileService()
                .getReestrData(vin, token, ses, captcha)
                .enqueue(reestrCallback);
    }

    /**
     * Shown when the server rejects the captcha (status 201, or a non-zero registry error); to
     * retry, the user presses the button again and gets a fresh captcha.
     */
    private void showCaptchaInputError() {
        AlertDialogManager.showAlertDialog(this,
                new AlertDialogModel.Builder().setMessage(getString(R.string.need_recaptcha)).setPositiveText("Ok").build(), di -> {
                    di.dismiss();
                });
    }

    @OnClick(R.id.btnBdGBDDNotOfficial_AVC) public void getBdGBDDNotOfficial() {
        if (billingProcessor.isPurchased("ru.tordalia.lanrano")) {
            if (mHandler != null) {
                showDialog(getString(R.string.loading_data), this);
                // mPendingRunnable is set before posting so that onStop and onStart can carry the
                // message across a stop; the runnable clears it when it runs.
                mPendingRunnable = mRunnable;
                mHandler.postDelayed(mRunnable, DELAY);
            }
        } else {
            showBuyDialog();
        }
    }

    private void showBuyDialog() {
        // When offline, the buy dialog is not shown at all.
        if (Utils.isConnected(this)) {
            Utils.getVersionProDialog(this, R.layout.dialog_version_pro, new Utils.PurchaiseListener() {

                @Override public void onClickOk(Dialog dialog) {
                    // The purchase result comes back through onActivityResult to billingProcessor
                    // and then to onProductPurchased.
                    billingProcessor.purchase(VinCheckActivity.this, "ru.tordalia.lanrano");
                    dialog.dismiss();
                }

                @Override public void onDismiss(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // On the first start mPendingRunnable is null and nothing is posted. After a stop that
        // interrupted a delayed message, the message is posted again with a full DELAY, that is
        // 1000 ms from this start rather than the time that was left.
        if (mHandler != null && mPendingRunnable != null) {
            mHandler.postDelayed(mPendingRunnable, DELAY);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (mHandler != null) {
            // Both runnables are removed whichever one is pending; mPendingRunnable stays set so
            // onStart can repost it.
            mHandler.removeCallbacks(mRunnable);
            mHandler.removeCallbacks(mBankPartnersRunnable);
        }
    }

    @OnClick(R.id.bank_button_vinCheckActivity) protected void onBankClick() {
        getBankInfo();
    }

    @OnClick(R.id.tvVersionPro_AVC) protected void getVersionPro() {
        showBuyDialog();
    }

    private void getBankInfo() {
        if (mHandler != null) {
            showDialog(getString(R.string.loading_data), this);
            mPendingRunnable = mBankPartnersRunnable;
            mHandler.postDelayed(mBankPartnersRunnable, DELAY);
        }
    }

    private void setVinData() {
        // The data source is opened and closed within this call, so no connection stays open after
        // it.
        mDataSource = new VinDBDataSource(this);
        mDataSource.open();
        mDataSource.addVin(mVinCode);
        mDataSource.close();
    }

    @Override public void onConnectionTimeout() {
        // Any exception from hiding the dialog is printed and ignored, so the service_down message
        // is still shown.
        try {
            hideDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        makeInfoDialog(getString(R.string.service_down), false);
    }

    @Override public void onProductPurchased(String productId, TransactionDetails details) {
        // Restarting re-creates the screen from the same intent and VIN. The broadcast, whose
        // action equals the product id, carries versionPro 1 to any registered receiver.
        if (productId.equals("ru.tordalia.lanrano")) {
            restartActivity();
            Intent versionProStatusIntent =  new Intent("ru.tordalia.lanrano");
            versionProStatusIntent.putExtra("versionPro", 1);
            sendBroadcast(versionProStatusIntent);
        }
    }

    @Override public void onPurchaseHistoryRestored() {

    }

    @Override public void onBillingError(int errorCode, Throwable error) {

    }

    @Override public void onBillingInitialized() {
        // Hides the Pro label once billing is ready and the product is owned.
        if (billingProcessor.isPurchased("ru.tordalia.lanrano")) {
            tvVersionPro.setVisibility(View.GONE);
        }
    }

    public void restartActivity() {
        // The original intent is reused, so the restarted screen gets the same VIN extra and adds
        // it to the database again.
        Intent mIntent = getIntent();
        finish();
        startActivity(mIntent);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first chance at every result, and only results it does not handle reach
        // the superclass.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The counter is read with getCounter, raised by one and written with
        // setRatingDialogCounter, and all of this happens before the show_rating_dialog broadcast
        // and before super finishes the activity.
        SharedPreferenceManager.getInstance()
                .setRatingDialogCounter(SharedPreferenceManager.getInstance().getCounter() + 1);
        Intent showRatingDialogIntent =  new Intent("show_rating_dialog");
        sendBroadcast(showRatingDialogIntent);
        super.onBackPressed();
    }

    @Override
    public void onClick(int type, String ses, String token, String captcha, AlertDialog dialog) {
        // Entry point for the captcha dialog's answer; all arguments go unchanged to
        // makeRquestAfterCaptcha.
        makeRquestAfterCaptcha(type, ses, token, captcha, dialog);
    }
}
