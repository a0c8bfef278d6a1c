/*
 * Runs the older plate check in two steps. checkNumber sends the plate to the old back end, passes
 * every answer to the caller, and for a known VIN opens a captcha whose answer goes to the
 * ConfirmListener. The listener's side then calls loadHistory with the captcha's session and
 * answer; its result is sorted into dialogs or, when a vehicle came back, handed to the listener
 * if it is also a HistoryListener.
 */
package ru.tordalia.lanrano.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.activity.Env;
import ru.tordalia.lanrano.listeners.HistoryListener;
import ru.tordalia.lanrano.model.car_number_pdf.CarInfo;
import ru.tordalia.lanrano.model.history.HistoryResponse;
import ru.tordalia.lanrano.network.CheckAutoClient;
import ru.tordalia.lanrano.network.VinPdfCheckAutoClient;

/**
 * The older plate check: looks a plate's VIN up on the old back end and hands the answer to the
 * screen; for a found VIN it also offers the GIBDD history (its captcha, answered through the
 * ConfirmListener), which goes to the screen when the listener is a HistoryListener.
 */
public class CheckPresenter {

    /**
     * The check type is only passed on with a loaded history.
     */
    public enum CheckType { GOS }

    /** The captcha of the history request was answered. */
    public interface ConfirmListener {
        void onConfirm(int amountReports, String payedReports, String freeReports, String vinCkecks, AlertDialog dialog, boolean onlyProved);
    }

    private final Env activity;
    private final CheckType checkType;
    private final ConfirmListener listener;

    public CheckPresenter(Env activity, CheckType checkType, ConfirmListener listener) {
        this.activity = activity;
        this.checkType = checkType;
        this.listener = listener;
    }

    public void checkNumber(EditText editText, final Callback<CarInfo> callback) {
        // A blank or all-space plate only marks the field with an error; nothing is shown or sent.
        String number = editText.getText().toString().trim();
        if (number.isEmpty()) {
            editText.setError(activity.getString(R.string.hint_number_car));
            return;
        }
        // This class hides the progress only in loadHistory's callbacks, not in this request's
        // callbacks.
        activity.showProgress(activity.getString(R.string.loading_data));
        VinPdfCheckAutoClient.getInstance().getCheckAutoService().getCarInfo(number).enqueue(new Callback<CarInfo>() {
            @Override
            public void onResponse(Call<CarInfo> call, Response<CarInfo> response) {
                // The caller's callback always runs first, before any captcha is offered.
                callback.onResponse(call, response);
                CarInfo info = response.body();
                // A captcha follows only when a body came back, its code is neither 400 nor 403
                // and it carries a VIN: code 200 with a VIN goes on, code 403 stops here.
                if (info != null && info.getCode() != 400 && info.getCode() != 403 && !TextUtils.isEmpty(info.getVin())) {
                    // The captcha's five values are forwarded in order, and this class always adds
                    // false as the last argument.
                    activity.getCaptchaForRequest(3, (type, ses, token, captcha, dialog) ->
                            listener.onConfirm(type, ses, token, captcha, dialog, false));
                }
            }

            @Override
            public void onFailure(Call<CarInfo> call, Throwable t) {
                // Failures go only to the caller; no captcha and no dialog from here.
                callback.onFailure(call, t);
            }
        });
    }

    /** The old back end knows no VIN for the plate. */
    public void onVinNotFound() {
        activity.makeInfoDialog(activity.getString(R.string.cynoria_vin_not_found), false);
    }

    /** The GIBDD history of the VIN with the captcha's session and answer. */
    public void loadHistory(String vin, String ses, String captcha) {
        CheckAutoClient.getInstance().getProfileService().getHistory(ses, vin, captcha).enqueue(new Callback<HistoryResponse>() {
            @Override
            public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
                // The progress is hidden first, whatever the outcome.
                activity.hideProgress();
                HistoryResponse history = response.body();
                // Checks run in this order: no body, then wrong captcha (201), then status above
                // 500, then a vehicle. Status 500 itself falls through, so a 500 without a vehicle
                // shows the empty-data dialog.
                if (history == null) {
                    activity.showErrorGBDDDialog();
                } else if (history.getStatus() == 201) {
                    activity.makeInfoDialog(activity.getString(R.string.need_recaptcha), false);
                } else if (history != null && history.getStatus() > 500) {
                    activity.showErrorGBDDDialog();
                } else if (history != null && history.getRequestResult() != null && history.getRequestResult().getVehicle() != null) {
                    // With a listener that is not a HistoryListener, a loaded history is dropped
                    // without any dialog.
                    if (listener instanceof HistoryListener) {
                        ((HistoryListener) listener).onHistoryLoaded(checkType, history);
                    }
                } else {
                    activity.makeInfoDialog(activity.getString(R.string.history_empty_data), false);
                }
            }

            @Override
            public void onFailure(Call<HistoryResponse> call, Throwable t) {
                activity.hideProgress();
                // Timeouts and every other failure end in the same GIBDD error dialog.
                if (t instanceof SocketTimeoutException) {
                    activity.showErrorGBDDDialog();
                } else {
                    activity.showErrorGBDDDialog();
                }
            }
        });
    }
}
