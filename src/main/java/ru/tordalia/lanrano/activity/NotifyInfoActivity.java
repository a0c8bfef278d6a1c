/*
 * Runs a notification settings screen with two cards: one subscribes by VIN through
 * restrictManager, the other by a person's full name and birth date through fsspManager. Each card
 * moves between the empty, editing and saved states. applyState writes the state to StateStore
 * under the card's id and then redraws that card, so the state outlives the activity. The ok
 * buttons move a card forward through onActionClick, and the cancel buttons reset the manager and
 * return the card to empty. Between onResume and onPause, one broadcast receiver per manager
 * redraws that card's result rows, but only while the card is saved.
 */
package ru.tordalia.lanrano.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.BaseActivity;

import ru.tordalia.lanrano.checks.CheckPresenter;
import ru.tordalia.lanrano.checks.notifications.FsspManager;
import ru.tordalia.lanrano.checks.notifications.RestrictManager;
import ru.tordalia.lanrano.storage.StateStore;
import ru.tordalia.lanrano.utils.TwoDigitFormatter;
import ru.tordalia.lanrano.view.LoadingView;
import ru.likemobile.checkauto.R;

public class NotifyInfoActivity extends BaseActivity {

    @BindView(R.id.notify_c1_title)
    TextView c1Title;
    /**
     * Editable VIN field despite its subtitle id; it is enabled only in the editing state and
     * shows the stored VIN in bold once saved.
     */
    @BindView(R.id.notify_c1_subtitle)
    EditText c1VinEt;
    @BindView(R.id.notify_c1_btn_ok)
    TextView c1BtnOk;
    @BindView(R.id.notify_c1_btn_cancel)
    TextView c1BtnCancel;
    /**
     * Result rows for reasons 1, 2 and 3 in showStatusText; applyRestrictState makes them visible
     * only when a stored VIN exists.
     */
    @BindView(R.id.notify_c1_res_1)
    LoadingView c1Res1;
    @BindView(R.id.notify_c1_res_2)
    LoadingView c1Res2;
    @BindView(R.id.notify_c1_res_3)
    LoadingView c1Res3;

    @BindView(R.id.notify_c2_title)
    TextView c2Title;
    @BindView(R.id.notify_c2_subtitle)
    TextView c2SubTitle;
    /**
     * Holds the four person fields; applyFsspState shows it only in the editing state.
     */
    @BindView(R.id.notify_c2_edit_container)
    LinearLayout editContainer;
    @BindView(R.id.notify_c2_btn_ok)
    TextView c2BtnOk;
    @BindView(R.id.notify_c2_btn_cancel)
    TextView c2BtnCancel;
    @BindView(R.id.notify_c2_res)
    LoadingView c2Res;
    @BindView(R.id.notify_c2_firstname)
    EditText firstname;
    @BindView(R.id.notify_c2_name)
    EditText name;
    @BindView(R.id.notify_c2_middlename)
    EditText middle;
    /**
     * Clicking it opens the date picker, and setBirthDate fills it as day.month.year.
     */
    @BindView(R.id.notify_c2_bith)
    EditText bith;

    /**
     * Card states kept in StateStore per id; they can serve as switch case labels because a final
     * int with a constant initializer is a compile-time constant.
     */
    private final int stateEmpty = 1;
    private final int stateEditing = 2;
    private final int stateSaved = 3;

    /**
     * Created in onCreate before the first refreshState; the receivers and click handlers use them
     * without a null check.
     */
    private RestrictManager restrictManager;
    private FsspManager fsspManager;

    /* launcher */

    public static void launch(Activity activity) {
        // A null caller is ignored, so nothing is started.
        if (activity == null)
            return;
        Intent intent = new Intent(activity, NotifyInfoActivity.class);
        activity.startActivity(intent);
    }

    /* default */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_info);
        // Binding must come before refreshState, because applyState touches every bound view.
        ButterKnife.bind(this);

        setToolbarTitle(getString(R.string.notifications_btn));

        // This replaces the layout's input type with plain text in capital characters.
        c1VinEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // Both managers must exist before refreshState, since the saved branches of
        // applyRestrictState and applyFsspState read their VIN and person.
        restrictManager = new RestrictManager(this);
        fsspManager = new FsspManager(this);

        refreshState(restrictManager.getId());
        refreshState(fsspManager.getId());
    }

    private void applyState(int id, int state) {
        // Stores the state first and then redraws; an id other than 1 or 2 is only stored.
        StateStore.instance().set(id, state);
        if (id == 1)
            applyRestrictState(state);
        if (id == 2)
            applyFsspState(state);
    }

    private void clearField(EditText editText) {
        if (editText != null) {
            // Also drops any error marker that validateFields left on the field.
            editText.setText("");
            editText.setError(null);
        }
    }

    private void setFieldText(EditText editText, String text) {
        if (editText != null) {
            editText.setText(text);
            // Moves the caret to the end of the new text; for example, "ABC" puts the caret at 3.
            editText.setSelection(editText.getText().toString().length());
        }
    }

    private int getState(int id) {
        return StateStore.instance().get(id);
    }

    private void refreshState(int id) {
        int state = getState(id);
        // An edit left unfinished is not restored: a card saved as editing comes back as empty,
        // with its fields cleared and the add button shown.
        if (state == stateEditing)
            state = stateEmpty;
        applyState(id, state);
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receivers are live only while the screen
        // is in the foreground.
        unregisterReceiver(restrictReceiver);
        unregisterReceiver(fsspReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each receiver listens only on its own manager's action.
        registerReceiver(restrictReceiver, new IntentFilter(restrictManager.getAction()));
        registerReceiver(fsspReceiver, new IntentFilter(fsspManager.getAction()));
    }

    private BroadcastReceiver restrictReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The int "request" extra picks which VIN result row (1 to 3) to redraw; broadcasts
            // without it are dropped.
            if (intent == null || !intent.hasExtra("request"))
                return;
            // Row 3 shows extra text read from the result store at (1, 3); it stays null if the
            // manager is missing.
            String text = restrictManager == null ? null : restrictManager.getResultStore().getResultText(1, 3);
            int request = intent.getExtras().getInt("request");
            showStatusText(context, request, text);
        }
    };

    private BroadcastReceiver fsspReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on this action triggers a redraw; no extras are read.
            showFsspResult(context);
        }
    };

    /* UI methods */

    private void showFsspResult(Context context) {
        // Only a saved card shows a result. A found match gives red text, the close icon and the
        // res_1 string; otherwise it gives black text and the check icon.
        if (getState(fsspManager.getId()) != stateSaved)
            return;
        c2Res.startLoading();
        setResultIcon(context, c2Res, fsspManager.isFound(1));
        if (fsspManager.isFound(1)) {
            c2Res.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            c2Res.setText(getString(R.string.activity_notify_c2_res_1));
        } else {
            c2Res.setTextColor(ContextCompat.getColor(context, R.color.black));
            c2Res.setText(getString(R.string.activity_notify_c2_res));
        }
    }

    private void showStatus(Context context, int reason) {
        // Rows 1 and 2 have no extra text to format.
        showStatusText(context, reason, null);
    }

    private void showStatusText(Context context, int reason, String text) {
        // The check uses the state stored under id 1 whatever the reason, so results appear only
        // while the VIN card is saved.
        if (getState(1) != stateSaved)
            return;
        // The reason selects the row and its pair of strings; values other than 1 to 3 redraw
        // nothing. The second string of row 3 is formatted with text.
        if (reason == 1)
            showResultView(context, reason, c1Res1, getString(R.string.activity_notify_c1_res1_1), getString(R.string.activity_notify_c1_res1));
        if (reason == 2)
            showResultView(context, reason, c1Res2, getString(R.string.activity_notify_c1_res2_2), getString(R.string.activity_notify_c1_res2));
        if (reason == 3)
            showResultView(context, reason, c1Res3, getString(R.string.activity_notify_c1_res3_3), getString(R.string.activity_notify_c1_res3, text));
    }

    private void showResultView(Context context, int reason, LoadingView view, String positiveText, String negativeText) {
        // A set flag shows the first string in red with the close icon, and a clear flag shows the
        // second string in black with the check icon. For reason 3 the flag is flipped first, so
        // isSet(3) being true gives the black row.
        boolean setReason = restrictManager.isSet(reason);
        view.startLoading();
        if (reason == 3) {
            // the third result is reported inverted
            setReason = !setReason;
            // Both branches pass the flag after any inversion, so the icon always matches the text
            // colour chosen below.
            setResultIcon(context, view, setReason);
        } else
            setResultIcon(context, view,  setReason);
        if (setReason) {
            view.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            view.setText(positiveText);
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.black));
            view.setText(negativeText);
        }
    }

    private void setResultIcon(Context context, TextView resultView, boolean res) {
        if (resultView == null || context == null)
            return;
        // The close icon marks true and the check icon marks false.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_close);
        if (!res)
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_check_notify);
        // setCompoundDrawables draws a drawable only within its bounds, so the intrinsic size is
        // set here first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        resultView.setCompoundDrawables(drawable, null, null, null);
    }

    private void applyRestrictState(int state) {
        switch (state) {
            // Locks and clears the field, centres the hint, labels ok as add, hides cancel and
            // resets all three rows.
            case stateEmpty:
                c1VinEt.setError(null);
                c1VinEt.setEnabled(false);
                c1VinEt.setBackgroundResource(R.color.white);
                c1VinEt.setGravity(Gravity.CENTER);
                c1VinEt.setText("");
                c1VinEt.setHint(R.string.activity_notify_c1_s1_subtitle);
                c1VinEt.setTextColor(ContextCompat.getColor(this, R.color.d_grey_dark));
                c1VinEt.setTypeface(null, Typeface.NORMAL);
                c1BtnOk.setText(getString(R.string.activity_notify_add_btn));
                c1BtnCancel.setVisibility(View.GONE);
                c1Res1.reset();
                c1Res2.reset();
                c1Res3.reset();
                break;
            // Unlocks the field with a green border and keeps its current text, which after saved
            // is the stored VIN, with the caret at the end.
            case stateEditing:
                c1VinEt.setEnabled(true);
                c1VinEt.setBackgroundResource(R.drawable.edit_border_green);
                c1VinEt.setGravity(Gravity.LEFT);
                c1VinEt.setHint(R.string.vin_nums);
                c1VinEt.setTextColor(ContextCompat.getColor(this, R.color.black));
                c1VinEt.setSelection(c1VinEt.getText().toString().length());
                c1VinEt.setTypeface(null, Typeface.NORMAL);
                c1BtnOk.setText(getString(R.string.activity_notify_done_btn));
                c1BtnCancel.setVisibility(View.VISIBLE);
                c1Res1.reset();
                c1Res2.reset();
                c1Res3.reset();
                break;
            // If the manager already holds a VIN, it is shown and the rows are redrawn from stored
            // results. Otherwise the card was just confirmed from editing, so the typed VIN is
            // saved and the rows stop loading instead of showing results.
            case stateSaved:
                c1VinEt.setEnabled(false);
                c1VinEt.setBackgroundResource(R.color.white);
                c1VinEt.setGravity(Gravity.LEFT);
                c1VinEt.setTextColor(ContextCompat.getColor(this, R.color.black));
                c1VinEt.setTypeface(null, Typeface.BOLD);
                c1BtnOk.setText(getString(R.string.activity_notify_edit_btn));
                c1BtnCancel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(restrictManager.getVin())) {
                    c1VinEt.setText(restrictManager.getVin());
                    c1Res1.setVisibility(View.VISIBLE);
                    c1Res2.setVisibility(View.VISIBLE);
                    c1Res3.setVisibility(View.VISIBLE);
                    showStatus(this, 1);
                    showStatus(this, 2);
                    showStatusText(this, 3, restrictManager.getResultStore().getResultText(1, 3));
                } else {
                    restrictManager.saveVin(this, c1VinEt.getText().toString());
                    c1VinEt.setText(restrictManager.getVin());
                    c1Res1.stopLoading();
                    c1Res2.stopLoading();
                    c1Res3.stopLoading();
                }
                // The commit runs after both branches, so the newly saved VIN and the redraw of a
                // stored one are committed alike.
                restrictManager.commit();
                break;
        }
    }

    private void applyFsspState(int state) {
        switch (state) {
            // Mirrors the empty VIN card: the hint subtitle is centred, the form hidden, all four
            // fields cleared and the result reset.
            case stateEmpty:
                c2SubTitle.setVisibility(View.VISIBLE);
                c2SubTitle.setText(getString(R.string.activity_notify_c2_s1_subtitle));
                c2SubTitle.setTextColor(ContextCompat.getColor(this, R.color.d_grey_dark));
                c2SubTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                c2SubTitle.setTypeface(null, Typeface.NORMAL);
                editContainer.setVisibility(View.GONE);
                clearField(firstname);
                clearField(name);
                clearField(middle);
                clearField(bith);
                c2BtnOk.setText(getString(R.string.activity_notify_add_btn));
                c2BtnCancel.setVisibility(View.GONE);
                c2Res.reset();
                break;
            case stateEditing:
                c2SubTitle.setVisibility(View.GONE);
                c2SubTitle.setTypeface(null, Typeface.NORMAL);
                editContainer.setVisibility(View.VISIBLE);
                // Fields are prefilled only when the manager already holds a person; otherwise
                // they keep their current text, which the empty state cleared.
                if (fsspManager.getPerson() != null) {
                    setFieldText(firstname, fsspManager.getPerson().firstName);
                    setFieldText(name, fsspManager.getPerson().lastName);
                    setFieldText(middle, fsspManager.getPerson().middleName);
                    setFieldText(bith, fsspManager.getPerson().birthDate);
                }
                c2BtnOk.setText(getString(R.string.activity_notify_done_btn));
                c2BtnCancel.setVisibility(View.VISIBLE);
                c2Res.reset();
                break;
            case stateSaved:
                c2SubTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
                c2SubTitle.setGravity(Gravity.LEFT);
                c2SubTitle.setTypeface(null, Typeface.BOLD);
                editContainer.setVisibility(View.GONE);
                c2SubTitle.setVisibility(View.VISIBLE);
                c2BtnOk.setText(getString(R.string.activity_notify_edit_btn));
                c2BtnCancel.setVisibility(View.GONE);
                // A stored person shows its display name and result. Otherwise the four fields are
                // saved as a new person, whose name is shown if saving produced one.
                if (fsspManager.getPerson() != null) {
                    c2SubTitle.setText(fsspManager.getPerson().getDisplayName());
                    c2Res.setVisibility(View.VISIBLE);
                    showFsspResult(this);
                } else {
                    fsspManager.saveData(firstname.getText().toString(),
                            name.getText().toString(),
                            middle.getText().toString(),
                            bith.getText().toString());
                    if (fsspManager.getPerson() != null)
                        c2SubTitle.setText(fsspManager.getPerson().getDisplayName());
                    c2Res.stopLoading();
                }
                fsspManager.commit();
                break;
        }
    }

    private boolean validateFields() {
        boolean res = false;
        // Fields are checked in order, and only the first one that is empty after trimming gets an
        // error. For example, a first name of "  " marks only firstname and leaves the others
        // unchecked. Errors are cleared only when all four are filled.
        if (firstname.getText().toString().trim().isEmpty()) {
            firstname.setError(getString(R.string.field_cant_null));
        } else if (name.getText().toString().trim().isEmpty()) {
            name.setError(getString(R.string.field_cant_null));
        } else if (middle.getText().toString().trim().isEmpty()) {
            middle.setError(getString(R.string.field_cant_null));
        } else if (bith.getText().toString().trim().isEmpty()){
            bith.setError(getString(R.string.field_cant_null));
        } else {
            firstname.setError(null);
            name.setError(null);
            middle.setError(null);
            bith.setError(null);
            res = true;
        }
        return res;
    }

    /* listeners */

    public void onActionClick(int id) {
        // Transitions: empty goes to editing; editing goes to saved only after validation; saved
        // goes to editing and resets the manager; any other stored value falls through to empty.
        if (getState(id) == stateEmpty) {
            applyState(id, stateEditing);
            return;
        }
        if (getState(id) == stateEditing) {
            if (id == restrictManager.getId()) {
                // An invalid VIN leaves the card in editing so the user can correct it.
                if (!CheckPresenter.isVinValid(c1VinEt))
                    return;
                applyState(id, stateSaved);
            }
            // The person card is saved only when validateFields passes; otherwise it stays in
            // editing with the error shown.
            if (id == fsspManager.getId() && validateFields())
                applyState(id, stateSaved);
            return;
        }
        if (getState(id) == stateSaved) {
            // The editing view is drawn while the manager still holds its VIN or person, so the
            // fields start from the saved values; reset runs only afterwards.
            applyState(id, stateEditing);
            if (restrictManager != null && id == restrictManager.getId())
                restrictManager.reset();
            if (fsspManager != null && id == fsspManager.getId())
                fsspManager.reset();
        }
        else
            applyState(id, stateEmpty);
    }

    @OnClick({R.id.notify_c1_btn_ok})
    public void onRestrictFeedbackOkBtnClick() {
        onActionClick(restrictManager.getId());
    }

    @OnClick(R.id.notify_c1_btn_cancel)
    public void onCancelClick() {
        // The manager is reset before the empty state is drawn, so the card shows no leftover VIN.
        if (restrictManager != null)
            restrictManager.reset();
        applyState(restrictManager.getId(), stateEmpty);
    }

    @OnClick(R.id.notify_c2_btn_ok)
    public void onFSSPOkBtnClick() {
        onActionClick(fsspManager.getId());
    }

    @OnClick(R.id.notify_c2_btn_cancel)
    public void onCancelClick2() {
        if (fsspManager != null)
            fsspManager.reset();
        applyState(fsspManager.getId(), stateEmpty);
    }

    @OnClick(R.id.notify_c2_bith)
    public void opedDateDialog() {
        // The picker opens at 1 January 1990; the month argument is zero-based, so 0 means
        // January.
        DatePickerDialog dpd = new DatePickerDialog(this, this::setBirthDate,
                1990, 0, 1);
        dpd.show();
    }

    private void setBirthDate(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based; for example, November arrives as 10 and becomes 11.
        monthOfYear = monthOfYear + 1;
        String date = TwoDigitFormatter.format(dayOfMonth) + "."
                + TwoDigitFormatter.format(monthOfYear) + "."
                + TwoDigitFormatter.format(year);
        bith.setText(date);
        // Removes any "field can't be empty" error set by validateFields.
        bith.setError(null);
    }

}
