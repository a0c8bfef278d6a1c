/*
 * Inflates a title row of a report section and binds its single TextView, which shares the id
 * sectionFieldKey with the field row. The constructor finds it through a private helper that
 * throws with the id's resource name when the layout lacks it.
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

/** Binds view_section_title, a row of a report section. */
public final class ViewSectionTitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView sectionFieldKey;

    private ViewSectionTitleBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Because the lookup happens in the constructor, bind either returns a binding with a
        // non-null sectionFieldKey or throws.
        sectionFieldKey = find(rootView, R.id.sectionFieldKey);
    }

    private static <T extends View> T find(View rootView, int id) {
        // The generic result is typed by the field it is assigned to, so a non-TextView under this
        // id fails with ClassCastException at the assignment.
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
    public static ViewSectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_section_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSectionTitleBinding bind(@NonNull View rootView) {
        return new ViewSectionTitleBinding((LinearLayout) rootView);
    }
}
