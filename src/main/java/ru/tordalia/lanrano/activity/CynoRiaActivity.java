/*
 * Screen where the user types a car number and gets a VIN-based next step. A tap on the check view
 * passes the input field and carInfoCallback to a CheckPresenter of type GOS. The callback saves
 * the reply in carInfo and then either reports that no VIN was found or offers to open the VIN
 * check screen. onConfirm loads history for the saved VIN and onHistoryLoaded opens the report
 * purchase screen, so both depend on carInfo from an earlier reply.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.tordalia.lanrano.dialogs.AlertDialogModel;
import com.tormenia.dialogs.DialogButtonListener;
import ru.tordalia.lanrano.listeners.HistoryListener;
import ru.tordalia.lanrano.model.car_number_pdf.CarInfo;
import ru.tordalia.lanrano.model.history.HistoryResponse;
import ru.tordalia.lanrano.presenter.CheckPresenter;
import ru.tordalia.lanrano.utils.DialogUtils;
import ru.likemobile.checkauto.R;

public class CynoRiaActivity extends BaseActivity implements CheckPresenter.ConfirmListener,HistoryListener{

    @BindView(R.id.etCynoRia_AV)
    EditText etNumberCar;

    @BindView(R.id.llCheck_AV)
    LinearLayout llCheck;

    private CheckPresenter checkPresenter;

    /**
     * Body of the latest lookup reply; null before any reply and whenever the body was null.
     */
    private CarInfo carInfo;



    Callback<CarInfo> carInfoCallback = new Callback<CarInfo>() {
        @Override
        public void onResponse(Call<CarInfo> call, Response<CarInfo> response) {
            // Both the success and the failure path hide the progress dialog first.
            hideProgressDialog();
            carInfo = response.body();
            // Retrofit gives a null body for a non-2xx status, so that case lands in the not-found
            // branch together with body codes 400 and 403 and a missing or empty VIN.
            if (carInfo == null || carInfo.getCode() == 400 || carInfo.getCode() == 403 || TextUtils.isEmpty(carInfo.getVin())) {
                checkPresenter.onVinNotFound();
            } else {
                StringBuilder msg = new StringBuilder();
                msg.append(carInfo.getDiagnosticStart()).append(" ").append(carInfo.getVin());
                DialogUtils.showDialog(CynoRiaActivity.this, new AlertDialogModel.Builder()
                    .setMessage(getString(R.string.open_vin_ckecks_after_gos_num, msg))
                    .setPositiveText(getString(R.string.open_vin_ckecks_after_gos_num_vin_btn))
                    .setNegativeText(getString(android.R.string.cancel))
                    .build(), new DialogButtonListener() {
                    @Override
                    public void onNegativeClick(DialogInterface dialog) {

                    }

                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        Intent intent = new Intent(CynoRiaActivity.this, VinCheckActivity.class);
                        intent.putExtra(getString(R.string.vin_data_tag), carInfo.getVin());
                        // finish() after starting the VIN screen takes this screen off the back
                        // stack.
                        startActivity((intent));
                        finish();
                    }
                });
            }
        }

        @Override
        public void onFailure(Call<CarInfo> call, Throwable t) {
            hideProgressDialog();
            // getLocalizedMessage() may be null, and toString() then gives at least the exception
            // class name.
            String error = t.getLocalizedMessage() != null ? t.getLocalizedMessage() : t.toString();
            Toast.makeText(CynoRiaActivity.this, error, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Метод для того, чтобы установить фокус на поле ввода номера и вызвать клавиатуру
     *
     * @param v - View, по которому произошло нажатие,
     *          нужно для {@link View.OnClickListener}
     */

    private void focusNumberInput(View v) {
        etNumberCar.setFocusableInTouchMode(true);
        etNumberCar.requestFocus();
        showKeyboard();
    }

    /**
     * Метод для того, чтобы поместить LinearLayout с кнопкой проверки (llCheck)
     * с отступом сверху в 1/3 высоты экрана минус 100dp.
     *
     */
    private void adjustCheckLayoutMargin(){
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Point point = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(point);
        // Top margin is one third of the screen height in pixels minus 100dp in pixels; on a 1920
        // px tall screen at density 3.0 that is 640 - 300 = 340 px, and a short enough screen
        // gives a negative margin.
        llparams.setMargins(0, point.y/3 - (int) (100 * getResources().getDisplayMetrics().density), 0, 0);
        llCheck.setLayoutParams(llparams);
    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the input method may decline; it runs after requestFocus so
        // the field is focused.
        imm.showSoftInput(etNumberCar, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onConfirm(int amountReports, String payedReports, String freeReports, String vinCkecks, AlertDialog dialog, boolean onlyProved) {
        dialog.dismiss();
        showProgressDialog(getString(R.string.loading_data), this);
        // The VIN comes from carInfo, stored by the earlier lookup reply.
        checkPresenter.loadHistory(carInfo.getVin(), payedReports, vinCkecks);
    }

    @Override
    public void onHistoryLoaded(CheckPresenter.CheckType checkType, HistoryResponse historyResponse) {
        // The trimmed number from the input field and the car photo, or an empty string when no
        // lookup result is stored, are written into the response before it goes to the next
        // screen.
        historyResponse.setRegnum(etNumberCar.getText().toString().trim());
        historyResponse.setImage(carInfo != null ? carInfo.getPhoto() : "");
        // This screen finishes before the purchase screen starts, so back navigation skips it.
        finish();
        startActivity(ExpertReportBuyActivity.newIntent(this, historyResponse, historyResponse.getRegnum(), ""));
    }

    @OnClick(R.id.tvCheck_AV)
    public void checkVin() {
        checkPresenter.checkNumber(etNumberCar, carInfoCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_num);
        ButterKnife.bind(this);
        initToolbar(getString(R.string.main_screen_menu_cynoria));
        // The presenter is built for the GOS check type and receives this activity, which
        // implements ConfirmListener and HistoryListener.
        checkPresenter = new CheckPresenter(this, CheckPresenter.CheckType.GOS, this);
        adjustCheckLayoutMargin();
        // The field starts unfocusable so the keyboard stays closed when the screen opens; a tap
        // runs focusNumberInput, where setFocusableInTouchMode(true) also makes it focusable
        // before it takes focus.
        etNumberCar.setFocusable(false);
        etNumberCar.setOnClickListener(this::focusNumberInput);
    }
}
