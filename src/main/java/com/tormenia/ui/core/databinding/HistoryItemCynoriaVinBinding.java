/*
 * Gives typed access to the five child views of a history row layout whose root is a LinearLayout.
 * inflate builds the view tree and hands it to bind, which finds the children and throws on the
 * first one absent, so a caller gets either every field non-null or an exception.
 */
package com.tormenia.ui.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.R;

/** Binds history_item_cynoria_vin: a history row with the car's photo, title, details, date and a copy button. */
public final class HistoryItemCynoriaVinBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView details;
    @NonNull
    public final TextView date;
    @NonNull
    public final View copy;

    private HistoryItemCynoriaVinBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView title,
                                         @NonNull TextView details, @NonNull TextView date, @NonNull View copy) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.details = details;
        this.date = date;
        this.copy = copy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryItemCynoriaVinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach off and added afterwards, so the root still gets layout
        // params from the parent; when attachToParent is true, parent must not be null or addView
        // throws.
        View root = inflater.inflate(R.layout.history_item_cynoria_vin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryItemCynoriaVinBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so a failed lookup names that view: with details
        // absent, the error names the details id, and date and copy are never searched.
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                id = R.id.details;
                TextView details = ViewBindings.findChildViewById(rootView, id);
                if (details != null) {
                    id = R.id.date;
                    TextView date = ViewBindings.findChildViewById(rootView, id);
                    if (date != null) {
                        id = R.id.copy;
                        View copy = ViewBindings.findChildViewById(rootView, id);
                        if (copy != null) {
                            // The root is cast without a check, so binding a view whose root is
                            // not a LinearLayout throws a ClassCastException instead of the
                            // missing-view error.
                            return new HistoryItemCynoriaVinBinding((LinearLayout) rootView, image, title, details, date, copy);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
