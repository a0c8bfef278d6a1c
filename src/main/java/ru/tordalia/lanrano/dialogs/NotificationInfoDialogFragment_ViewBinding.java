/*
 * Connects the ok and skip buttons of a NotificationInfoDialogFragment layout to its onVinClick
 * and onCancelClick methods through debouncing click listeners. It keeps both views so that
 * unbind, which the fragment calls from onDestroyView, can remove the listeners and drop every
 * reference.
 */
package ru.tordalia.lanrano.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class NotificationInfoDialogFragment_ViewBinding implements Unbinder {

    private NotificationInfoDialogFragment target;

    private View okView;

    private View skipView;

    public NotificationInfoDialogFragment_ViewBinding(final NotificationInfoDialogFragment target, View source) {
        this.target = target;

        View view;
        // The description text is used only in the error raised when the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.notification_info_ok, "method 'onVinClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVinClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.notification_info_skip, "method 'onCancelClick'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A repeated unbind finds target null and throws before touching the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        okView.setOnClickListener(null);
        okView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
