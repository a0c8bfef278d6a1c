/*
 * Inflates one key/value row of a report section and binds its two TextViews through a private
 * find helper that throws when an id is absent. bind only casts the root; the constructor does the
 * lookups.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.general.R;

/** Binds view_section_field, a row of a report section. */
public final class ViewSectionFieldBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView sectionFieldKey;
    @NonNull
    public final TextView sectionFieldValue;

    private ViewSectionFieldBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Key is looked up before value, so if both are missing the message names sectionFieldKey.
        sectionFieldKey = find(rootView, R.id.sectionFieldKey);
        sectionFieldValue = find(rootView, R.id.sectionFieldValue);
    }

    /**
     * T is inferred from the field being assigned, so a view of the wrong widget type throws
     * ClassCastException at the assignment, not inside this method.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSectionFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for layout params only; attaching is manual and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.view_section_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSectionFieldBinding bind(@NonNull View rootView) {
        return new ViewSectionFieldBinding((LinearLayout) rootView);
    }
}
