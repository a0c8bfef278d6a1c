/*
 * Binds ShtrafActivity's views and its check button click, and undoes both on unbind. The
 * constructor looks up each view by id and assigns it to the activity's field; unbind clears the
 * fields and the listener and may run only once.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class ShtrafActivity_ViewBinding implements Unbinder {
    private ShtrafActivity activity;
    private View checkButton;

    public ShtrafActivity_ViewBinding(final ShtrafActivity activity2, View view) {
        this.activity = activity2;
        // Required lookups fail with an exception naming the quoted field when the view is absent.
        activity2.stsLable = Utils.findRequiredViewAsType(view, R.id.shtraf_stsnum_lable, "field 'stsLable'", TextView.class);
        activity2.etStsNum = Utils.findRequiredViewAsType(view, R.id.shtraf_stsnum_et, "field 'etStsNum'", EditText.class);
        activity2.llCheck = Utils.findRequiredViewAsType(view, R.id.llCheck_AP, "field 'llCheck'", LinearLayout.class);
        activity2.etNumberCar = Utils.findRequiredViewAsType(view, R.id.etCynoRia_AV, "field 'etNumberCar'", EditText.class);
        activity2.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", WebView.class);
        View checkView = Utils.findRequiredView(view, R.id.shtraf_check_tv, "method 'checkFines'");
        this.checkButton = checkView;
        // Debouncing drops a click that follows right after another, so one tap starts one check.
        checkView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                activity2.checkFines();
            }
        });
    }

    @Override
    public void unbind() {
        ShtrafActivity activity2 = this.activity;
        // A second unbind throws instead of clearing twice.
        if (activity2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity2.stsLable = null;
        activity2.etStsNum = null;
        activity2.llCheck = null;
        activity2.etNumberCar = null;
        activity2.webView = null;
        // The button reference is kept only so its listener can be removed here.
        this.checkButton.setOnClickListener(null);
        this.checkButton = null;
    }
}
