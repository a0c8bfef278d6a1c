package ru.tordalia.lanrano.general.databinding;

import ru.tordalia.lanrano.general.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Same binding pattern: the layout and its ids from R.
 */
public final class AutotekaBuySuccessDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button action;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final TextView text1;

    /**
     * The parameters are in the same order as the fields and the lookups in bind.
     */
    public AutotekaBuySuccessDialogBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull Button action, @NonNull ImageView imageOne, @NonNull TextView text1) {
        this.rootView = rootView;
        this.action = action;
        this.imageOne = imageOne;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutotekaBuySuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent fails at addView. Pass false when there is no parent.
     */
    @NonNull
    public static AutotekaBuySuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so that bind runs on the detached root whether or not it is
        // added afterwards.
        View root = inflater.inflate(R.layout.autoteka_buy_success_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout containing action, imageOne and text1. The first
     * absent id stops binding and is reported.
     */
    @NonNull
    public static AutotekaBuySuccessDialogBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
            id = R.id.action;
            Button action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            id = R.id.imageOne;
            ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            return new AutotekaBuySuccessDialogBinding((ConstraintLayout) rootView, action,
                    imageOne, text1);
        }
        // id holds the R.id value of the view that was null when the block broke out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
