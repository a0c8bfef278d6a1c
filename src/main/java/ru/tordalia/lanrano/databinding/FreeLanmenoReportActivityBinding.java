package ru.tordalia.lanrano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.R;

/**
 * Holds the root of free_lanmeno_report_activity and its three frames. Every field is non-null once
 * bind returns, because bind throws instead of building a partial binding.
 */
public final class FreeLanmenoReportActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout frameOne;

    @NonNull
    public final FrameLayout frameThree;

    @NonNull
    public final FrameLayout frameTwo;

    /**
     * The parameters run one, two, three, but the fields are declared one, three, two. Callers
     * must follow this parameter order.
     */
    public FreeLanmenoReportActivityBinding(@NonNull LinearLayout rootView,
                                          @NonNull FrameLayout frameOne, @NonNull FrameLayout frameTwo,
                                          @NonNull FrameLayout frameThree) {
        this.rootView = rootView;
        this.frameOne = frameOne;
        this.frameThree = frameThree;
        this.frameTwo = frameTwo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FreeLanmenoReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
     * view.
     */
    @NonNull
    public static FreeLanmenoReportActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the root take layout params from parent without being
        // attached. Attaching is then done only on request.
        View root = inflater.inflate(R.layout.free_lanmeno_report_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of free_lanmeno_report_activity, since it is cast to LinearLayout.
     * Lookups stop at the first missing id, so the error names only that one.
     */
    @NonNull
    public static FreeLanmenoReportActivityBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
            // frameOne is bound to the view with id frame_layout, not to an id named after the
            // field.
            id = R.id.frame_layout;
            FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
            if (frameOne == null) {
                break missingId;
            }

            id = R.id.frame_two;
            FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
            if (frameTwo == null) {
                break missingId;
            }

            id = R.id.frame_three;
            FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
            if (frameThree == null) {
                break missingId;
            }

            return new FreeLanmenoReportActivityBinding((LinearLayout) rootView, frameOne, frameTwo,
                    frameThree);
        }
        // This is reached only through a break, so id still holds the lookup that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
