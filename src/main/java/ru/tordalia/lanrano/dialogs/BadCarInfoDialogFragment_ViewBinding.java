/*
 * Wires the two buttons of a BadCarInfoDialogFragment layout to the fragment's click methods and
 * undoes that wiring on unbind. The constructor finds each required view in source, keeps it in a
 * field and gives it a debouncing listener that calls onVinClick or onCancelClick. The fragment's
 * onDestroyView reaches unbind through the Unbinder that ButterKnife.bind returned.
 */
package ru.tordalia.lanrano.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class BadCarInfoDialogFragment_ViewBinding implements Unbinder {

    private BadCarInfoDialogFragment target;

    private View vinView;

    private View cancelView;

    public BadCarInfoDialogFragment_ViewBinding(final BadCarInfoDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bad_carinfo_dialog_btn_vin, "method 'onVinClick'");
        vinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVinClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bad_carinfo_dialog_btn_cancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind call throw instead of reaching the views
        // that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        vinView.setOnClickListener(null);
        vinView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
