/*
 * Binds view_free_eosago_boarding. inflate builds the view tree from the layout, and bind looks up
 * its image, separator and text view beneath the root, in that order. bind returns a complete
 * binding or throws an exception naming the first id it could not find.
 */
package ru.tordalia.lanrano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.R;

/**
 * Binds view_free_eosago_boarding: a ConstraintLayout root with an image, a separator and a textView
 * view.
 */
public final class ViewFreeEosagoBoardingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    /**
     * Typed as a plain View, so any kind of view carrying the separatorApp id is accepted.
     */
    @NonNull
    public final View separatorApp;

    @NonNull
    public final TextView textView;

    public ViewFreeEosagoBoardingBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageView imageView, @NonNull View separatorApp, @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.separatorApp = separatorApp;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFreeEosagoBoardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFreeEosagoBoardingBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below. parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_free_eosago_boarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout because of the cast on return. A different root type
     * passes all three lookups and then fails with a ClassCastException.
     */
    @NonNull
    public static ViewFreeEosagoBoardingBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.separatorApp;
            View separatorApp = ViewBindings.findChildViewById(rootView, id);
            if (separatorApp == null) {
                break missingId;
            }

            // The local is named text but fills the textView field; its id is R.id.textView. If
            // imageView and separatorApp are found but this view is not, the exception names this
            // id.
            id = R.id.textView;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ViewFreeEosagoBoardingBinding((ConstraintLayout) rootView, imageView,
                    separatorApp, text);
        }
        // id still holds the last id tried, which is the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
