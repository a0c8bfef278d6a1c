/*
 * Checks a car by its plate number in two network steps. checkCarNumber validates the typed number
 * and sends it to the car-info service. carInfoCallBack keeps the result in mCarInfo and, unless
 * the service reports code 400, asks for a captcha with this activity as the listener. onClick
 * then sends the VIN from mCarInfo with the captcha input to the history service, and
 * historyResponseCallback either opens the result screen or shows a dialog. Each request shows a
 * loading dialog first, and each callback hides it before acting.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.dialogs.AlertDialogModel;
import ru.tordalia.lanrano.listeners.CaptchaButtonListener;
import ru.tordalia.lanrano.managers.SharedPreferenceManager;
import ru.tordalia.lanrano.model.car_number_pdf.CarInfo;
import ru.tordalia.lanrano.model.history.HistoryResponse;
import ru.tordalia.lanrano.network.CheckAutoClient;
import ru.tordalia.lanrano.network.VinPdfCheckAutoClient;
import ru.tordalia.lanrano.utils.AlertDialogManager;
import ru.tordalia.lanrano.utils.DpToPxConverter;

public class NumberCarActivity extends Env implements CaptchaButtonListener {

    @BindView(R.id.etNumberCar_ANC)
    EditText etNumberCar;
    @BindView(R.id.llCheck_ANC)
    LinearLayout llCheck;

    /**
     * Car info from the first request: onClick reads its VIN and the history callback reads its
     * photo, so both depend on carInfoCallBack having stored it.
     */
    private CarInfo mCarInfo;

    Callback<CarInfo> carInfoCallBack = new Callback<CarInfo>() {
        @Override
        public void onResponse(Call<CarInfo> call, Response<CarInfo> response) {
            hideDialog();
            // A response with no body only closes the loading dialog; mCarInfo stays unchanged and
            // nothing is shown.
            if (response.body() == null)
                return;
            mCarInfo = response.body();

            // On code 400 the flow stops with a dialog showing a sad-face image, offset 20dp left
            // and 10dp top inside a frame, and a message pointing the user to the VIN check.
            if (mCarInfo.getCode() == 400) {
                ImageView sadSmile = new ImageView(NumberCarActivity.this);
                sadSmile.setImageDrawable(ContextCompat.getDrawable(NumberCarActivity.this, R.drawable.ic_sad_smile));

                FrameLayout container = new FrameLayout(NumberCarActivity.this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                params.leftMargin = DpToPxConverter.dpToPx(20);
                params.topMargin = DpToPxConverter.dpToPx(10);
                sadSmile.setLayoutParams(params);
                container.addView(sadSmile);

                AlertDialogManager.showCustomTitleAlertDialog(NumberCarActivity.this,
                        new AlertDialogModel.Builder()
                                .setMessage("К сожалению, не удалось найти данных для проверки этого авто. Воспользуйтесь проверкой по VIN")
                                .setPositiveText("Ok")
                                .build(), container,
                        dialogInterface -> dialogInterface.dismiss());
                return;
            }

            // Any other code moves to the captcha step, passing this activity as the
            // CaptchaButtonListener whose onClick continues the check.
            getCaptchaForRequest(3, NumberCarActivity.this);
        }

        @Override
        public void onFailure(Call<CarInfo> call, Throwable t) {
            hideDialog();
            // Any transport failure of the first request shows the service_down message.
            makeInfoDialog(getString(R.string.service_down), false);
        }
    };

    /**
     * Handles the second request; only a body with a vehicle leaves this screen.
     */
    Callback<HistoryResponse> historyResponseCallback = new Callback<HistoryResponse>() {
        @Override
        public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
            hideDialog();
            // Order matters: status 201 (captcha again) and status above 500 are checked before
            // the vehicle. A null body shows the GIBDD error; one with no vehicle falls through
            // to the empty-data dialog.
            if (response.body() == null)
                showErrorGBDDDialog();
            else if (response.body().getStatus() == 201)
                makeInfoDialog(getString(R.string.need_recaptcha), false);
            else if (response.body() != null && response.body().getStatus() > 500)
                showErrorGBDDDialog();
            else if (response.body() != null && response.body().getRequestResult() != null && response.body().getRequestResult().getVehicle() != null) {
                // Passes the history body, the trimmed plate text and the photo from the first
                // request to the result screen, then finishes so back navigation skips this form.
                startActivity(CarByNumberCheckActivity.getCallingIntent(NumberCarActivity.this, response.body(), etNumberCar.getText().toString().trim(), mCarInfo.getPhoto()));
                finish();
            } else
                AlertDialogManager.showAlertDialog(NumberCarActivity.this,
                        new AlertDialogModel.Builder()
                                .setMessage(getString(R.string.history_empty_data))
                                .setPositiveText("ok")
                                .build(),
                        dialogInterface -> dialogInterface.dismiss());
        }

        @Override
        public void onFailure(Call<HistoryResponse> call, Throwable t) {
            hideDialog();
            // Timeouts show the error dialog; other failures show service_down.
            if (t instanceof SocketTimeoutException)
                showErrorGBDDDialog();
            else
                makeInfoDialog(getString(R.string.service_down), false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_car);
        ButterKnife.bind(this);

        setToolbarTitle("Проверка по ГОС номеру");

        setEtNumberCarPosition();
        // The field starts non-focusable so it takes no focus when the screen opens; the first tap
        // makes it focusable in touch mode, focuses it and opens the keyboard.
        etNumberCar.setFocusable(false);
        etNumberCar.setOnClickListener(v -> {
            etNumberCar.setFocusableInTouchMode(true);
            etNumberCar.requestFocus();
            showKeyBoard();
        });
    }

    /**
     * Moves llCheck, not the EditText, down to a third of the screen height minus 64dp; for a
     * 1920px-high screen at density 3 the top margin is 640 - 192 = 448px.
     */
    private void setEtNumberCarPosition() {
        // Настройка размеров и отступов для llCheck
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        Point mPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(mPoint);
        layoutParams.setMargins(0, mPoint.y / 3 - ((int) (64 * getResources().getDisplayMetrics().density)), 0, 0);
        llCheck.setLayoutParams(layoutParams);
    }

    /**
     * Shows the soft keyboard for etNumberCar; it is called right after requestFocus, so the field
     * already holds focus.
     */
    private void showKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etNumberCar, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Bound to the check button, and the trimmed text decides the branch. Empty text shows the
     * hint as an error. The words develop or product, in any case, switch the stored server type
     * and rebuild both REST clients without a request. Anything else starts the car-info request.
     */
    @OnClick(R.id.tvCheck_ANC)
    public void checkCarNumber() {
        if (etNumberCar.getText().toString().trim().length() == 0)
            etNumberCar.setError(getString(R.string.hint_number_car));
        else if (etNumberCar.getText().toString().trim().toLowerCase().equals("develop")) {
            // develop stores false and product stores true; the flag is stored before both clients
            // are set up again, so their setup runs after the new type is saved.
            SharedPreferenceManager.getInstance().putServerType(false);
            CheckAutoClient.getInstance().setupSnapReviewRestClient();
            VinPdfCheckAutoClient.getInstance().setupSnapReviewRestClient();
        } else if (etNumberCar.getText().toString().trim().toLowerCase().equals("product")) {
            SharedPreferenceManager.getInstance().putServerType(true);
            CheckAutoClient.getInstance().setupSnapReviewRestClient();
            VinPdfCheckAutoClient.getInstance().setupSnapReviewRestClient();
        } else {
            // The loading dialog is hidden by carInfoCallBack on either outcome.
            showDialog(getString(R.string.loading_data), this);
            VinPdfCheckAutoClient.getInstance().getCheckAutoService()
                    .getCarInfo(etNumberCar.getText().toString().trim())
                    .enqueue(carInfoCallBack);
        }
    }

    /**
     * Клик по кнопке Ok в диалоге с капчей
     *
     * @param type     - тип капчи
     * @param ses      - сессия
     * @param token    - токен
     * @param captcha  - аутпут с капчи
     * @param dialog   - диалог
     */
    @Override
    public void onClick(int type, String ses, String token, String captcha, AlertDialog dialog) {
        // Closes the captcha dialog before showing the loading dialog; the VIN comes from mCarInfo
        // saved by the first request, and ses and captcha are forwarded as given.
        dialog.dismiss();
        showDialog(getString(R.string.loading_data), this);
        historyRequest(mCarInfo.getVin(), ses, captcha);
    }

    private void historyRequest(String vin, String ses, String captcha) {
        // The history request goes through CheckAutoClient's profile service, while the car info
        // came from VinPdfCheckAutoClient; its result lands in historyResponseCallback.
        CheckAutoClient.getInstance().getProfileService().getHistory(ses, vin, captcha).enqueue(historyResponseCallback);
    }
}
