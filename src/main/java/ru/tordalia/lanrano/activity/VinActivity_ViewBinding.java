/*
 * Binder for VinActivity that fills etVin and llCheck. It routes clicks on tvCheck_AV to
 * checkVin() through a debouncing listener, so a second click in the same frame is dropped.
 * unbind() clears the fields and the listener, and can run only once.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class VinActivity_ViewBinding implements Unbinder {
    private VinActivity target;

    private View viewCheck;

    public VinActivity_ViewBinding(final VinActivity target, View source) {
        this.target = target;

        View view;
        target.etVin = Utils.a(source, R.id.etVin_AV, "field 'etVin'", EditText.class);
        target.llCheck = Utils.a(source, R.id.llCheck_AV, "field 'llCheck'", LinearLayout.class);
        // Throws IllegalStateException mentioning 'checkVin' if the layout has no tvCheck_AV.
        view = Utils.findRequiredView(source, R.id.tvCheck_AV, "method 'checkVin'");
        viewCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkVin();
            }
        });
    }

    @Override
    public void unbind() {
        VinActivity target = this.target;
        // A repeated unbind() finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etVin = null;
        target.llCheck = null;

        // Removing the listener releases the anonymous class that holds target.
        viewCheck.setOnClickListener(null);
        viewCheck = null;
    }
}
