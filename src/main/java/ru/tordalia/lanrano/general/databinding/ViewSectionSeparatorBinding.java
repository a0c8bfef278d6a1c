/*
 * Inflates a section separator row and wraps its root view; the layout has no required children,
 * so bind never throws for a missing view.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.tordalia.lanrano.general.R;

/** Binds view_section_separator, a row of a report section. */
public final class ViewSectionSeparatorBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    private ViewSectionSeparatorBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSectionSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params; when attachToParent is true it must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.view_section_separator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSectionSeparatorBinding bind(@NonNull View rootView) {
        // Any View is accepted, since the cast to View cannot fail.
        return new ViewSectionSeparatorBinding((View) rootView);
    }
}
