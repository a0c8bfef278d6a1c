/*
 * Routes clicks on the tvCheck_AV view to the activity's checkVin method and keeps that view so
 * unbind can detach the listener; unbind works once, then throws.
 */
package ru.tordalia.lanrano.ui.cynoria;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class BaseCynoRiaActivity_ViewBinding implements Unbinder {
    private BaseCynoRiaActivity activity;

    private View checkVinView;

    public BaseCynoRiaActivity_ViewBinding(final BaseCynoRiaActivity activity, View source) {
        this.activity = activity;

        View view;
        view = Utils.findRequiredView(source, R.id.tvCheck_AV, "method 'checkVin'");
        checkVinView = view;
        // Debouncing drops repeat clicks that arrive before the first one is handled, so a double
        // tap does not run checkVin twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.checkVin();
            }
        });
    }

    @Override
    public void unbind() {
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        checkVinView.setOnClickListener(null);
        checkVinView = null;
    }
}
