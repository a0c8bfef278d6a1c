/*
 * Routes clicks on tutorial_next_btn to the activity's onNextClick through a debouncing listener,
 * keeping the button so unbind can detach it.
 */
package ru.tordalia.lanrano.ui.tutorial;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public final class TutorialActivity_ViewBinding implements Unbinder {
    private TutorialActivity activity;
    private View nextButton;

    public TutorialActivity_ViewBinding(final TutorialActivity activity, View source) {
        this.activity = activity;

        // Throws if source has no tutorial_next_btn, so the layout must contain it before binding.
        View view = Utils.findRequiredView(source, R.id.tutorial_next_btn, "method 'onNextClick'");
        nextButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        // Detaching the listener drops the anonymous class's captured activity, which nulling the
        // field alone would leave.
        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
