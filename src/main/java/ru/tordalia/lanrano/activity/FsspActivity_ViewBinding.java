/*
 * Fills FsspActivity's @BindView fields from the inflated layout and routes debounced taps on the
 * check button to doneClick. unbind clears the same fields and detaches the listener. Each lookup
 * throws, naming the field or method, if its id is missing or the view has the wrong type. The
 * layout must therefore contain all six bound views plus the button.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class FsspActivity_ViewBinding implements Unbinder {
    private FsspActivity target;
    private View doneClickView;

    public FsspActivity_ViewBinding(FsspActivity target, View source) {
        this.target = target;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_fsspActivity, "field 'mProgressBar'", ProgressBar.class);
        target.mCaptchaText = Utils.findRequiredViewAsType(source, R.id.captchaText_editText_fsspActivity, "field 'mCaptchaText'", EditText.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name_editText_fsspActivity, "field 'mName'", EditText.class);
        target.mFam = Utils.findRequiredViewAsType(source, R.id.fam_editText_fsspActivity, "field 'mFam'", EditText.class);
        target.mPatr = Utils.findRequiredViewAsType(source, R.id.patr_editText_fsspActivity, "field 'mPatr'", EditText.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date_button_fsspActivity, "field 'mDate'", MaskedEditText.class);
        // Held here because unbind must remove this listener and the activity keeps no field for
        // the button.
        doneClickView = Utils.findRequiredView(source, R.id.tvCheck_AP, "method 'doneClick'");
        doneClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doneClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means this binding was already released, so a second unbind throws instead
        // of clearing fields again.
        FsspActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mProgressBar = null;
        target.mCaptchaText = null;
        target.mName = null;
        target.mFam = null;
        target.mPatr = null;
        target.mDate = null;
        doneClickView.setOnClickListener(null);
        doneClickView = null;
    }
}
