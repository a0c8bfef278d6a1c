/*
 * getCallingIntent writes the plate and photo address into the HistoryResponse and sends the whole
 * object as a Serializable extra. onCreate reads it back, titles the screen with the plate and
 * fills in the vehicle fields. getPdfReport checks the e-mail and asks CheckAutoClient for a PDF
 * id from the VIN and plate. It records that id with the e-mail in PDFReportDBDataSource and then
 * opens PdfActivity with both. Env supplies the loading dialog and the GIBDD error dialog.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tormenia.models.car_number_pdf.ParametersModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.dialogs.AlertDialogModel;
import ru.tordalia.lanrano.dialogs.TwoButtonDialogListener;
import ru.tordalia.lanrano.model.history.HistoryResponse;
import ru.tordalia.lanrano.model.history.Vehicle;
import ru.tordalia.lanrano.db.PDFReportDBDataSource;
import ru.tordalia.lanrano.network.CheckAutoClient;
import ru.tordalia.lanrano.utils.AlertDialogManager;
import ru.tordalia.lanrano.utils.Utils;

/**
 * The car that a GIBDD history found (make, year, colour, engine, photo) and its PDF report: the
 * old back end makes the report's id, and the PDF screen fetches it for the e-mail given.
 */
public class CarByNumberCheckActivity extends Env {

    TextView tvMark;
    TextView tvYear;
    TextView tvColor;
    TextView tvVolume;
    TextView tvPower;
    ImageView ivCarPhoto;
    EditText emailEt;
    TextView siteLink;
    String link;
    String linkText;

    private HistoryResponse historyResponse;
    private String number;

    public static Intent getCallingIntent(Context context, HistoryResponse historyResponse, String number, String photo) {
        // These setters change the caller's HistoryResponse before it goes into the extra, so the
        // caller's object carries the plate and photo afterwards too.
        historyResponse.setRegnum(number);
        historyResponse.setImage(photo);
        return new Intent(context, CarByNumberCheckActivity.class).putExtra("HistoryResponse", historyResponse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_by_number_check);
        ButterKnife.bind(this);
        // The cast depends on the extra that getCallingIntent puts under the same
        // "HistoryResponse" key. If the screen is started without it, historyResponse is null and
        // the next line throws.
        historyResponse = (HistoryResponse) getIntent().getSerializableExtra("HistoryResponse");
        number = historyResponse.getRegnum();
        setToolbarTitle(number);

        Vehicle vehicle = historyResponse.getRequestResult().getVehicle();
        tvMark.setText(vehicle.getModel());
        tvYear.setText(vehicle.getYear());
        tvColor.setText(vehicle.getColor());
        tvVolume.setText(vehicle.getEngineVolume());
        // Power is shown as kilowatts and horsepower joined by a slash, for example 110/150.
        tvPower.setText(vehicle.getPowerKwt() + "/" + vehicle.getPowerHp());
        // The photo loads only when getCallingIntent was given a non-empty address; otherwise
        // ivCarPhoto keeps whatever it showed.
        if (!TextUtils.isEmpty(historyResponse.getImage())) {
            Picasso.get().load(historyResponse.getImage()).into(ivCarPhoto);
        }
        siteLink.setText(linkText + " " + link);
    }

    /** The report goes to the e-mail given, so it has to be one. */
    public void getPdfReport() {
        final String email = emailEt.getText().toString().trim();
        // The whole trimmed input has to match Patterns.EMAIL_ADDRESS. An empty field fails as
        // well: it puts an error on the field and sends no request.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEt.setError(getString(R.string.wrong_email));
            return;
        }
        // The loading dialog stays up until the request ends. Both onResponse and onFailure hide
        // it first.
        showDialog(getString(R.string.loading_data), this);
        CheckAutoClient.getInstance().getProfileService()
                .getPdfId(historyResponse.getRequestResult().getVehicle().getVin(), number)
                .enqueue(new Callback<ParametersModel>() {
                    @Override
                    public void onResponse(Call<ParametersModel> call, Response<ParametersModel> response) {
                        hideDialog();
                        // A missing body, which Retrofit gives for an error status, and an empty
                        // pdfId both count as a GIBDD error, just like a network failure.
                        if (response.body() == null || TextUtils.isEmpty(response.body().getPdfId())) {
                            showErrorGBDDDialog();
                            return;
                        }
                        // The id and e-mail are recorded first and then passed on to PdfActivity
                        // as the "pdfId" and "email" extras.
                        new PDFReportDBDataSource(CarByNumberCheckActivity.this).addReport(response.body().getPdfId(), email);
                        startActivity(new Intent(CarByNumberCheckActivity.this, PdfActivity.class)
                                .putExtra("pdfId", response.body().getPdfId())
                                .putExtra("email", email));
                    }

                    @Override
                    public void onFailure(Call<ParametersModel> call, Throwable t) {
                        hideDialog();
                        showErrorGBDDDialog();
                    }
                });
    }

    public void sentEmailToSupport() {
        Utils.sendMail(this);
    }

    public void showPaymentTypes() {
        // The positive button opens link through ACTION_VIEW; the negative button only closes the
        // dialog.
        AlertDialogManager.showAlertDialog(this, new AlertDialogModel.Builder()
                .setMessage(getString(R.string.expert_new_payment_types_text))
                .setPositiveText(getString(R.string.go_to_site))
                .setNegativeText(getString(R.string.dialog_button_text_ok))
                .build(), new TwoButtonDialogListener() {
            @Override
            public void oneButtonClick(DialogInterface dialog) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }

            @Override
            public void secondButtonClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
}
