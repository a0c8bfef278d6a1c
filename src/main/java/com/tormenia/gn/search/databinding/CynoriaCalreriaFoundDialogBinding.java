/*
 * Holds the found dialog's views, looked up once by the private constructor from a LinearLayout
 * root. Both inflate and bind end in that constructor, so a layout lacking any of the three views
 * fails when the binding is made, not on first use.
 */
package com.tormenia.gn.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.R;

/** Binds cynoria_calreria_found_dialog: the car found by the diagnostics base and the two ways on. */
public final class CynoriaCalreriaFoundDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView message;
    /**
     * Typed as plain View, so any widget type under rsaRequest or continueBtn binds.
     */
    @NonNull
    public final View rsaRequest;
    @NonNull
    public final View continueBtn;

    private CynoriaCalreriaFoundDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        message = find(rootView, R.id.message);
        rsaRequest = find(rootView, R.id.rsaRequest);
        continueBtn = find(rootView, R.id.continueBtn);
    }

    /**
     * Searches rootView's children for id. A missing view throws NullPointerException naming the
     * resource. A view of another type fails with ClassCastException where the result is assigned.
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
    public static CynoriaCalreriaFoundDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only supplies LayoutParams; adding is left to
        // attachToParent, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.cynoria_calreria_found_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, else the cast throws ClassCastException.
     */
    @NonNull
    public static CynoriaCalreriaFoundDialogBinding bind(@NonNull View rootView) {
        return new CynoriaCalreriaFoundDialogBinding((LinearLayout) rootView);
    }
}
