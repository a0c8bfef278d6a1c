/*
 * Shows the result of a taxi check. onCreate sets up the layout, toolbar and up button, then
 * showTaxiData copies the fields of a TaxiResponse passed in the intent into seven text views.
 */
package ru.tordalia.lanrano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.BaseActivity;
import com.tormenia.models.TaxiResponse;

import ru.likemobile.checkauto.R;

public class TaxiResultsActivity extends BaseActivity {

    @BindView(R.id.value_1)
    TextView marka;
    @BindView(R.id.value_2)
    TextView model;
    @BindView(R.id.value_3)
    TextView year;
    @BindView(R.id.value_4)
    TextView regZnak;
    @BindView(R.id.value_5)
    TextView lisence;
    @BindView(R.id.value_6)
    TextView expireDate;
    @BindView(R.id.value_7)
    TextView ip;



    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_results);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.taxi_check_title));
        // Guarded because the activity may have no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        showTaxiData();

    }


    private void showTaxiData() {

        Intent intent = getIntent();
        // Read from the TaxiResponseModel extra; when it is absent every view keeps the text from
        // the layout.
        TaxiResponse taxiResponseModel = (TaxiResponse) intent.getSerializableExtra("TaxiResponseModel");

        if (taxiResponseModel != null) {

            marka.setText(taxiResponseModel.getMarka());
            model.setText(taxiResponseModel.getModel());
            year.setText(taxiResponseModel.getYear());
            regZnak.setText(taxiResponseModel.getRegZnak());
            lisence.setText(taxiResponseModel.getLicense());
            // The expireDate view shows getComment, not a separate date field.
            expireDate.setText(taxiResponseModel.getComment());
            ip.setText(taxiResponseModel.getIp());

        }
    }


}
