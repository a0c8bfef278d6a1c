/*
 * Searches the FSSP service by full name and birth date and reports how many non-empty result
 * groups came back. doneClick checks the four fields in order, and submitSearch sends them to
 * queryFssp only when the device is online. queryFssp calls RuApiService.searchFssp and handles
 * the reply on the main thread. The response code picks the outcome: 201 or an empty list shows a
 * no-results message, while 202 or a non-list result asks for a captcha. A 200 with a list opens
 * showResultDialog. Pressing back bumps a stored rating counter and broadcasts a request for a
 * rating dialog.
 */
package ru.tordalia.lanrano.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormenia.api.ru.RuApiService;
import com.example.AppPreferences;
import com.example.BaseActivity;
import androidx.core.content.ContextCompat;
import com.tormenia.dialogs.DialogConfig;
import com.example.DialogHelper;
import com.example.RequestState;
import com.example.RequestTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.koin.java.KoinJavaComponent;

import persistence.PersistentStorage;

import java.util.Iterator;
import java.util.List;

import ru.likemobile.checkauto.R;

public class FsspActivity extends BaseActivity {
    @BindView(R.id.captchaText_editText_fsspActivity)
    EditText mCaptchaText;
    public RuApiService apiService;
    @BindView(R.id.fam_editText_fsspActivity)
    EditText mFam;
    @BindView(R.id.name_editText_fsspActivity)
    EditText mName;
    @BindView(R.id.patr_editText_fsspActivity)
    EditText mPatr;
    @BindView(R.id.progressBar_fsspActivity)
    ProgressBar mProgressBar;
    /**
     * Wraps PersistentStorage. Here it only serves the rating counter bumped in onBackPressed.
     */
    public AppPreferences ratingCounter;
    private RequestState requestState = new RequestState();
    @BindView(R.id.date_button_fsspActivity)
    MaskedEditText mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fssp);
        setToolbarTitle(getString(R.string.fssp_title));
        // Must follow setContentView so the @BindView ids exist in the inflated layout. It also
        // wires the check button to doneClick.
        ButterKnife.bind(this);
        apiService = KoinJavaComponent.get(RuApiService.class);
        ratingCounter = new AppPreferences(KoinJavaComponent.get(PersistentStorage.class));
        getWindow().setSoftInputMode(32);
    }

    private void submitSearch() {
        // When isConnected returns false, the search is skipped here with no further action in
        // this class.
        if (isConnected()) {
            // The name parts and the date are sent exactly as typed, untrimmed, even though
            // doneClick validated their trimmed text.
            queryFssp("ses", "cap", this.mFam.getText().toString(), this.mName.getText().toString(), this.mPatr.getText().toString(), this.mDate.getText().toString());
        }
    }

    private void queryFssp(String sessionId, String code, String lastName, String firstName, String middleName, String dateOfBirth) {
        showLoadingDialog(getString(R.string.loading_data), this);
        // onRequestSuccess is reported only for a 200 response. A 201, a 202 or an error ends
        // without a matching success call.
        RequestTracker.INSTANCE.onRequestStart(this);
        // The subscription is added to the activity's compositeDisposable. Results are observed on
        // the main thread because every branch below shows a dialog or a message.
        this.compositeDisposable.add(this.apiService.searchFssp(lastName, firstName, middleName, dateOfBirth, "").observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // Hidden before the body is examined, so the loader closes for every reply. A null
            // body or a code other than 200, 201 or 202 then shows nothing further.
            hideLoadingDialog();
            // 201: nothing found, 202: captcha required, 200: result list
            if (response.body() != null && response.body().getCode().intValue() == 201) {
                showMessage(getString(R.string.no_fssp), true);
            } else if (response.body() != null && response.body().getCode().intValue() == 202) {
                DialogHelper.showDialog(this, new DialogConfig.Builder().setMessage(getString(R.string.need_recaptcha)).setPositiveText("Ok").build(), DialogInterface::dismiss);
            } else if (response.body() != null && response.body().getCode().intValue() == 200) {
                RequestTracker.INSTANCE.onRequestSuccess(this);
                // A 200 whose result is not a List falls to the else branch below and is treated
                // like a captcha demand.
                if (response.body().getResult() instanceof List) {
                    List range_bailiff = (List) response.body().getResult();
                    if (range_bailiff.size() <= 0) {
                        showMessage(getString(R.string.no_fssp), true);
                    } else {
                        // Each element of the result is itself a list of text lines, and counter
                        // counts only non-empty groups. Example: [[a, b], [], [c]] gives a counter
                        // of 2.
                        Iterator groupIterator = range_bailiff.iterator();
                        String descr = "";
                        int counter = 0;
                        while (groupIterator.hasNext()) {
                            List group = (List) groupIterator.next();
                            if (group.size() > 0) {
                                counter++;
                                Iterator lineIterator = group.iterator();
                                while (lineIterator.hasNext()) {
                                    String line = (String) lineIterator.next();
                                    descr += "\n\n" + line;
                                }
                            }
                        }
                        // Only the group count reaches the dialog, formatted through the
                        // fssp_format string resource.
                        showResultDialog(String.format(getString(R.string.fssp_format), Integer.valueOf(counter)));
                    }
                } else {
                    DialogHelper.showDialog(this, new DialogConfig.Builder().setMessage(getString(R.string.need_recaptcha)).setPositiveText("Ok").build(), DialogInterface::dismiss);
                }
            }
        }, error -> {
            hideLoadingDialog();
            // Any error shows the service-down message; the user may resubmit through the form.
            showMessage(getString(R.string.service_down), false);
        }));
    }

    /**
     * Builds a custom dialog from a recoloured title bar taken from cust_dialog_title and a body
     * TextView that renders data as HTML. A tap anywhere on the body opens the FSSP proceedings
     * page through openUrl. LinkMovementMethod also makes any links inside the HTML clickable.
     */
    public void showResultDialog(String data) {
        RelativeLayout rlTitle = (RelativeLayout) getLayoutInflater().inflate(R.layout.cust_dialog_title, null).findViewById(R.id.rlTitle_CDT);
        rlTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_button_text_light));
        TextView txtView = new TextView(this);
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        txtView.setText(Html.fromHtml(data));
        txtView.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        txtView.setTextSize(16.0f);
        // setPadding takes raw pixels, so the 30 does not scale with screen density. setTextSize
        // with one argument is in sp.
        txtView.setPadding(30, 30, 30, 30);
        txtView.setOnClickListener(view -> openUrl("http://fssprus.ru/iss/ip"));
        DialogHelper.showCustomDialog(this, new DialogConfig.Builder().setPositiveText("ok").build(), rlTitle, txtView, DialogInterface::dismiss);
    }

    /**
     * Checks fields from top to bottom and stops at the first blank one, so each tap marks at most
     * one error. For example, a blank last name and a blank date mark only mFam. Whitespace-only
     * text counts as blank.
     */
    @OnClick(R.id.tvCheck_AP)
    public void doneClick() {
        if (this.mFam.getText().toString().trim().isEmpty()) {
            this.mFam.setError(getString(R.string.field_cant_null));
        } else if (this.mName.getText().toString().trim().isEmpty()) {
            this.mName.setError(getString(R.string.field_cant_null));
        } else if (this.mPatr.getText().toString().trim().isEmpty()) {
            this.mPatr.setError(getString(R.string.field_cant_null));
        } else if (this.mDate.getText().toString().trim().isEmpty()) {
            this.mDate.setError(getString(R.string.field_cant_null));
        } else {
            submitSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // The counter is written before the broadcast goes out. The super call then runs the
        // default back handling.
        this.ratingCounter.setRatingCounter(this.ratingCounter.getRatingCounter() + 1);
        sendBroadcast(new Intent("show_rating_dialog"));
        super.onBackPressed();
    }
}
