/*
 * Collects a seller's phone number and passes it to PhoneCheckActivity. After binding views,
 * onCreate runs setupPhoneField, fillPhoneFromIntent and showFirstCheckWarning in that order. The
 * field starts unfocusable. On a tap it gains focus, gets a +7 prefix if empty and opens the
 * keyboard. A number passed in the intent is shown with its plus restored. A one-time warning
 * dialog, tracked in AppPreferences, appears on the first visit.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.AppPreferences;
import com.example.BaseActivity;
import com.example.DialogHelper;

import org.koin.java.KoinJavaComponent;

import persistence.PersistentStorage;

import ru.likemobile.checkauto.R;

public class PhoneActivity extends BaseActivity {
    @BindView(R.id.etPhone_AP)
    EditText etPhone;
    @BindView(R.id.llCheck_AP)
    LinearLayout llCheck;
    public AppPreferences ratingCounter;

    public static Intent createIntent(Context context) {
        return createIntentWithPhone(context, null);
    }

    /**
     * Removes every plus sign before storing phone_tag, and fillPhoneFromIntent adds one back at
     * the front: "+7123" is stored as "7123" and shown as "+7123". A null or empty phone_tag adds
     * no extra.
     */
    public static Intent createIntentWithPhone(Context context, String phone_tag) {
        Intent intent = new Intent(context, PhoneActivity.class);
        if (!TextUtils.isEmpty(phone_tag)) {
            intent.putExtra("phone_tag", phone_tag.replace("+", ""));
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        ButterKnife.bind(this);
        ratingCounter = new AppPreferences(KoinJavaComponent.get(PersistentStorage.class));
        setToolbarTitle("Проверка номера продавца");
        setupPhoneField();
        fillPhoneFromIntent();
        showFirstCheckWarning();
    }

    private void setupPhoneField() {
        setupLayoutMargins();
        // Starting unfocusable keeps the keyboard closed on entry. The click listener below turns
        // focus on only when the user taps the field.
        this.etPhone.setFocusable(false);
        this.etPhone.setOnClickListener(v -> {
            this.etPhone.setFocusableInTouchMode(true);
            this.etPhone.requestFocus();
            // Prefill the country code on first tap
            if (this.etPhone.getText().toString().trim().isEmpty()) {
                this.etPhone.setText("+7");
                this.etPhone.setSelection("+7".length());
                showKeyboard();
            }
        });
    }

    private void fillPhoneFromIntent() {
        // Reads phone_tag only when the intent has extras and that key is among them. Otherwise
        // the field stays as laid out.
        if (!(getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("phone_tag"))) {
            String temp = getIntent().getExtras().getString("phone_tag");
            this.etPhone.setText( "+" + temp );
        }
    }

    private void setupLayoutMargins() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        Point windowSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(windowSize);
        // Sets the check block's top margin to a third of the screen height minus 64dp. Example: a
        // 1920px-high display at density 3 gives 640 - 192 = 448px.
        params.setMargins(0, (windowSize.y / 3) - ((int) (getResources().getDisplayMetrics().density * 64.0f)), 0, 0);
        this.llCheck.setLayoutParams(params);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        imm.showSoftInput(this.etPhone, 1);
    }

    @OnClick(R.id.tvCheck_AP)
    public void checkPhone() {
        // Only a completely empty field is rejected. A lone "+7" prefix passes and is sent on.
        if (this.etPhone.getText().toString().length() == 0) {
            this.etPhone.setError(getString(R.string.fail_phone));
        } else {
            startActivity(PhoneCheckActivity.createIntent(this, this.etPhone.getText().toString(), null));
            // Finishing removes this screen from the back stack. PhoneCheckActivity reopens it
            // itself when no data is found for a fetched number.
            finish();
        }
    }

    private void showFirstCheckWarning() {
        // The flag is stored before the dialog opens, so the warning shows once even if the screen
        // closes while it is up.
        if (!this.ratingCounter.isPhoneWarningShown()) {
            this.ratingCounter.setPhoneWarningShown();
            DialogHelper.showWarningDialog(this, getString(R.string.warning_title), getString(R.string.info_dialog_phone_first_check_text_with_links), getString(android.R.string.ok));
        }
    }
}
