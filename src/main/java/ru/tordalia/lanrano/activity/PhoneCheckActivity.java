/*
 * Shows what is known about a phone number in a RecyclerView: a statistics card of its car adverts
 * and a list of those adverts. onPostCreate builds the adapter, then loads data. The data comes
 * from a JSON PhoneCheckResponse passed as perekup_data, or, when that extra is absent and the
 * device is online, from AutoRuApiService.getPhoneCheck. A fetched body is also saved to
 * PhoneCheckDatabase under the phone. Missing data ends in a dialog that closes the screen and,
 * for a fetched number, reopens PhoneActivity with it.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.AppPreferences;
import com.example.BaseActivity;
import com.example.CarInfo;
import com.example.CarItem;
import com.example.DialogHelper;
import com.example.HeaderItem;
import com.example.PhoneCheckAdapter;
import com.example.PhoneCheckDatabase;
import com.example.PhoneStatistics;
import com.example.RequestTracker;
import com.example.StatisticsItem;
import com.example.WarningInfo;
import com.example.WarningItem;

import com.google.gson.Gson;
import com.tormenia.api.ru.AutoRuApiService;
import com.tormenia.dialogs.DialogConfig;
import com.tormenia.models.network.CarAdvert;
import com.tormenia.models.network.PhoneCheckData;
import com.tormenia.models.network.PhoneCheckResponse;

import org.koin.java.KoinJavaComponent;

import persistence.PersistentStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import ru.likemobile.checkauto.R;

public class PhoneCheckActivity extends BaseActivity {
    private PhoneCheckAdapter adapter;
    /**
     * True when the data came from the intent. showNoDataDialog then only closes the screen
     * instead of returning to PhoneActivity.
     */
    private boolean hasPerekupData = false;
    public AutoRuApiService apiService;
    @BindView(R.id.answer_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The phone without plus signs, set in loadPhoneData. It serves as the database key, appears
     * in the statistics text and refills PhoneActivity.
     */
    private String phoneTag;
    public AppPreferences ratingCounter;

    public static Intent createIntent(Context context, String phone, String jsonPhoneCheckResult) {
        Intent intent = new Intent(context, PhoneCheckActivity.class);
        // phone must be non-null. Every plus sign is removed, so "+7123" travels as "7123".
        intent.putExtra("phone_tag", phone.replace("+", ""));
        if (jsonPhoneCheckResult != null) {
            intent.putExtra("perekup_data", jsonPhoneCheckResult);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_check);
        ButterKnife.bind(this);
        apiService = KoinJavaComponent.get(AutoRuApiService.class);
        ratingCounter = new AppPreferences(KoinJavaComponent.get(PersistentStorage.class));
        setToolbarTitle(getString(R.string.phone_title));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupRecyclerView();
        loadPhoneData();
    }

    private void setupRecyclerView() {
        this.adapter = new PhoneCheckAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.mRecyclerView.setLayoutManager(layoutManager);
        this.mRecyclerView.setAdapter(this.adapter);
    }

    private void loadPhoneData() {
        this.phoneTag = getIntent().getStringExtra("phone_tag");
        String jsonData = getIntent().getStringExtra("perekup_data");
        // Intent JSON wins over the network and skips the database save. Offline with no JSON,
        // this method does nothing further.
        if (jsonData != null) {
            this.hasPerekupData = true;
            showCheckResult(new Gson().fromJson(jsonData, PhoneCheckResponse.class).getData());
        } else if (isConnected()) {
            fetchFromServer(this.phoneTag);
        }
    }

    private void fetchFromServer(String phone) {
        showLoadingDialogRes(R.string.loading_data, this);
        RequestTracker.INSTANCE.onRequestStart(this);
        // The perekup_token string resource is sent with the phone. Retrofit's enqueue delivers
        // callbacks on the Android main thread, so the UI calls below are allowed.
        this.apiService.getPhoneCheck(getString(R.string.perekup_token), phone).enqueue(new Callback<PhoneCheckResponse>() {
            @Override
            public void onResponse(Call<PhoneCheckResponse> call, Response<PhoneCheckResponse> response) {
                // Success is reported for any HTTP response, even one with a null body, which then
                // falls through to showNoDataDialog.
                RequestTracker.INSTANCE.onRequestSuccess(PhoneCheckActivity.this);
                PhoneCheckActivity.this.hideLoadingDialog();
                if (response.body() != null) {
                    // The response is saved before it is displayed, so a reply with no cars is
                    // cached under phoneTag all the same.
                    PhoneCheckActivity.this.saveCheckResult(response.body());
                    PhoneCheckActivity.this.showCheckResult(response.body().getData());
                    return;
                }
                PhoneCheckActivity.this.showNoDataDialog();
            }

            @Override
            public void onFailure(Call<PhoneCheckResponse> call, Throwable t) {
                PhoneCheckActivity.this.hideLoadingDialog();
                t.printStackTrace();
                PhoneCheckActivity.this.showNoDataDialog();
            }
        });
    }

    private void saveCheckResult(PhoneCheckResponse response) {
        // Opens a fresh database handle for each save and closes it right after the write.
        PhoneCheckDatabase db = new PhoneCheckDatabase(this);
        db.open();
        db.savePhoneCheck(this.phoneTag, new Gson().toJson(response));
        db.close();
    }

    private void showCheckResult(PhoneCheckData data) {
        if (data != null) {
            ArrayList<CarAdvert> carList = data.getCars();
            if (carList == null || carList.size() <= 0) {
                showNoDataDialog();
                return;
            }
            // Reverses getCars' list in place, so the last advert comes first. The statistics
            // names and the car rows both use this reversed order.
            Collections.reverse(carList);
            // Called before any other item so the warning, if any, sits above both headers.
            addPhoneLockedWarning(carList);
            this.adapter.addItem(new HeaderItem(getString(R.string.cars_adv_statistic)));
            this.adapter.addItem(buildStatisticsItem(carList));
            this.adapter.addItem(new HeaderItem(getString(R.string.last_cars)));
            addCarItems(carList);
            // Items are appended to whatever the adapter already holds. A single
            // notifyDataSetChanged then refreshes the whole list.
            this.adapter.notifyDataSetChanged();
            return;
        }
        showNoDataDialog();
    }

    private void showNoDataDialog() {
        // The button finishes this activity. Only when the data was fetched, not passed in, does
        // it also start PhoneActivity prefilled with phoneTag for another try.
        DialogHelper.showDialog(this, new DialogConfig.Builder().setTitle(getString(R.string.info_dialog_phone_check_no_data_title)).setMessage(getString(R.string.info_dialog_phone_check_no_data_text)).setPositiveText("ok").build(), dialog -> {
            dialog.dismiss();
            PhoneCheckActivity.this.finish();
            if (!PhoneCheckActivity.this.hasPerekupData) {
                PhoneCheckActivity.this.startActivity(PhoneActivity.createIntentWithPhone(PhoneCheckActivity.this, PhoneCheckActivity.this.phoneTag));
            }
        });
    }

    /**
     * One advert whose flags contain the exact text "телефон защищен" is enough to add a single
     * warning item. Null or empty flag lists are skipped, and every advert is still visited.
     */
    private void addPhoneLockedWarning(ArrayList<CarAdvert> cars) {
        boolean phoneLocked = false;
        Iterator carIterator = cars.iterator();
        while (carIterator.hasNext()) {
            ArrayList<String> flags = ((CarAdvert) carIterator.next()).getFlags();
            if (flags != null && flags.size() > 0 && flags.contains("телефон защищен")) {
                phoneLocked = true;
            }
        }
        if (phoneLocked) {
            this.adapter.addItem(new WarningItem(new WarningInfo(getString(R.string.warning_info_phone_title), getString(R.string.warning_info_phone_subtitle), getString(R.string.warning_info_phone_linktext), v -> showPhoneInfoDialog())));
        }
    }

    /**
     * Lists at most five advert names, comma-separated, and counts the rest. Example: eight
     * adverts A to H give "A, B, C, D, E" and carsHidden 3, appended through
     * cars_adv_statistic_names_more. Call it only with a non-empty list: the substring cuts the
     * final ", ", which needs at least one name before it.
     */
    private StatisticsItem buildStatisticsItem(ArrayList<CarAdvert> carList) {
        int stringListSize = 5;
        int carsHidden = carList.size() > 5 ? carList.size() - 5 : 0;
        if (carList.size() <= 5) {
            stringListSize = carList.size();
        }
        StringBuilder betweenCommaBuilder = new StringBuilder();
        for (int i = 0; i < stringListSize; i++) {
            betweenCommaBuilder.append(carList.get(i).getName()).append(", ");
        }
        String betweenCommaString = betweenCommaBuilder.toString().substring(0, betweenCommaBuilder.toString().length() - 2);
        StringBuilder carsNamesBuilder = new StringBuilder(getString(R.string.cars_adv_statistic_names, new Object[]{betweenCommaString}));
        if (carsHidden > 0) {
            carsNamesBuilder.append(getString(R.string.cars_adv_statistic_names_more, new Object[]{Integer.valueOf(carsHidden)}));
        }
        return new StatisticsItem(
                new PhoneStatistics(
                        getString(R.string.cars_adv_statistic_phone, phoneTag),
                        getString(R.string.cars_adv_statistic_count, carList.size()),
                        carsNamesBuilder.toString()
                )
        );
    }

    private void addCarItems(ArrayList<CarAdvert> carList) {
        // The rows are capped at 50 while the statistics card counts every advert. For example, 70
        // adverts give a count of 70 but only 50 rows.
        int carsMax = carList.size() > 50 ? 50 : carList.size();
        for (int i = 0; i < carsMax; i++) {
            CarAdvert carStat = carList.get(i);
            this.adapter.addItem(new CarItem(
                    new CarInfo(
                            carStat.getName(),
                            getString(R.string.string_rub, carStat.getPrice()),
                            carStat.getDetails(),
                            getString(R.string.string_km, carStat.getMileage())
                    )
            ));
        }
    }

    private void showPhoneInfoDialog() {
        DialogHelper.showLinksDialog(this, getString(R.string.info_dialog_phone_text_with_links), getString(R.string.info_dialog_phone_btn_text));
    }

    @Override
    public void onBackPressed() {
        // Bumps the stored rating counter before broadcasting show_rating_dialog, then lets the
        // default back handling close the screen.
        this.ratingCounter.setRatingCounter(this.ratingCounter.getRatingCounter() + 1);
        sendBroadcast(new Intent("show_rating_dialog"));
        super.onBackPressed();
    }
}
