/*
 * Holds the support_dialog layout's root LinearLayout and its six topic TextViews, each looked up
 * once when the binding is made. Both inflate and bind lead to the private constructor, which asks
 * find for each required view in turn. The first id missing from the layout stops the binding with
 * a NullPointerException naming that id's resource.
 */
package com.tormenia.dialogs.databinding;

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

/** Binds support_dialog: the support topics and the row that writes to support. */
public final class SupportDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView cancelSubscription;
    @NonNull
    public final TextView purchaseNotActivated;
    @NonNull
    public final TextView technicalError;
    @NonNull
    public final TextView wrongCarData;
    @NonNull
    public final TextView carNotFoundByPlate;
    @NonNull
    public final TextView writeToSupport;

    private SupportDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        cancelSubscription = find(rootView, R.id.cancelSubscription);
        purchaseNotActivated = find(rootView, R.id.purchaseNotActivated);
        technicalError = find(rootView, R.id.technicalError);
        wrongCarData = find(rootView, R.id.wrongCarData);
        carNotFoundByPlate = find(rootView, R.id.carNotFoundByPlate);
        writeToSupport = find(rootView, R.id.writeToSupport);
    }

    /**
     * Generic over the view type, so each field gets its declared class without a cast at the call
     * site. A view of another class fails with a ClassCastException when it is stored.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName turns the numeric id into its package:type/name form so the error
            // names the missing view.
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
    public static SupportDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the root by hand. This way inflate returns the
        // layout's own root, never the parent, and bind always receives the LinearLayout.
        View root = inflater.inflate(R.layout.support_dialog, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, otherwise addView is called
            // on null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SupportDialogBinding bind(@NonNull View rootView) {
        // Casts rootView to LinearLayout, so a root of any other class throws ClassCastException
        // before any lookup.
        return new SupportDialogBinding((LinearLayout) rootView);
    }
}
