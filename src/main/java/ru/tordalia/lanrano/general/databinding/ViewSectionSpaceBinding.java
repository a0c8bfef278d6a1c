/*
 * Inflates a spacer row of a report section: a FrameLayout root holding one child with id space,
 * which the constructor looks up through a private find helper that throws with the id's resource
 * name if it is absent.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.general.R;

/** Binds view_section_space, a row of a report section. */
public final class ViewSectionSpaceBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final View space;

    private ViewSectionSpaceBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The lookup runs in the constructor, so bind fails with NullPointerException instead of
        // returning a binding without space.
        space = find(rootView, R.id.space);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSectionSpaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes layout params; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.view_section_space, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSectionSpaceBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout throws ClassCastException before any lookup.
        return new ViewSectionSpaceBinding((FrameLayout) rootView);
    }
}
