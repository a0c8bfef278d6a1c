/*
 * Binds PhoneActivity's etPhone and llCheck fields from the layout and sends debounced taps on the
 * check button to checkPhone. A missing id or a wrong view type makes the constructor throw.
 * unbind nulls the fields and detaches the listener.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class PhoneActivity_ViewBinding implements Unbinder {
    private PhoneActivity target;
    private View checkPhoneView;

    public PhoneActivity_ViewBinding(PhoneActivity target, View source) {
        this.target = target;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone_AP, "field 'etPhone'", EditText.class);
        target.llCheck = Utils.findRequiredViewAsType(source, R.id.llCheck_AP, "field 'llCheck'", LinearLayout.class);
        checkPhoneView = Utils.findRequiredView(source, R.id.tvCheck_AP, "method 'checkPhone'");
        checkPhoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.checkPhone();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran. That second call throws IllegalStateException
        // rather than clearing again.
        PhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etPhone = null;
        target.llCheck = null;
        checkPhoneView.setOnClickListener(null);
        checkPhoneView = null;
    }
}
