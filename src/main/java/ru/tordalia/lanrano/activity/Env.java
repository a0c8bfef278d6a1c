package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.example.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.dialogs.AlertDialogModel;
import ru.tordalia.lanrano.listeners.CaptchaButtonListener;
import ru.tordalia.lanrano.model.CaptchaResponse;
import ru.tordalia.lanrano.network.CheckAutoClient;
import ru.tordalia.lanrano.utils.AlertDialogManager;

/**
 * Base of the older screens that ask the old back end: the title, a loading dialog, result
 * dialogs (a green title for a clean result, a red one otherwise), and the captcha that each GIBDD
 * request needs: its picture and answer field, whose answer goes to a CaptchaButtonListener with
 * the request's type.
 */
public class Env extends BaseActivity {

    public void showDialog(String message, Context context) {
        showProgress(message);
    }

    public void hideDialog() {
        hideProgress();
    }

    public void makeInfoDialog(String message, boolean isClean) {
        makeInfoDialog(getString(R.string.search_result), message, isClean, getString(R.string.dialog_button_text_ok));
    }

    public void makeInfoDialog(String title, String message, boolean isClean, String buttonText) {
        View customTitle = getLayoutInflater().inflate(R.layout.cust_dialog_title, null);
        customTitle.findViewById(R.id.rlTitle_CDT).setBackgroundColor(ContextCompat.getColor(this, isClean ? R.color.green : R.color.red));
        ((TextView) customTitle.findViewById(R.id.tvTitle_CDT)).setText(title);
        AlertDialogManager.showCustomTitleAlertDialog(this,
                new AlertDialogModel.Builder().setMessage(message).setPositiveText(buttonText).build(),
                customTitle, DialogInterface::dismiss);
    }

    public void showErrorGBDDDialog() {
        makeInfoDialog(getString(R.string.gibdd_error), false);
    }

    /** Asks the old back end for a captcha and shows it; the answer goes to the listener with the type. */
    public void getCaptchaForRequest(final int type, final CaptchaButtonListener listener) {
        showDialog(getString(R.string.loading_data), this);
        CheckAutoClient.getInstance().getProfileService().getCaptcha().enqueue(new Callback<CaptchaResponse>() {
            @Override
            public void onResponse(Call<CaptchaResponse> call, Response<CaptchaResponse> response) {
                hideDialog();
                CaptchaResponse captcha = response.body();
                if (captcha != null && captcha.getCaptcha() != null) {
                    showCaptchaDialog(captcha.getCaptchaImage(), type, captcha.getSes(), captcha.getToken(), listener);
                } else {
                    showErrorGBDDDialog();
                }
            }

            @Override
            public void onFailure(Call<CaptchaResponse> call, Throwable t) {
                hideDialog();
                showErrorGBDDDialog();
            }
        });
    }

    /** The captcha's picture and answer field; OK hands the answer on and leaves closing the dialog to the listener. */
    public void showCaptchaDialog(Bitmap image, final int type, final String ses, final String token, final CaptchaButtonListener listener) {
        View view = getLayoutInflater().inflate(R.layout.dialog_fit_captcha, null);
        ((ImageView) view.findViewById(R.id.captchaImage)).setImageBitmap(image);
        final EditText input = view.findViewById(R.id.captchaInput);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.dialog_button_text_ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                listener.onClick(type, ses, token, input.getText().toString().trim(), dialog)));
        dialog.show();
    }
}
