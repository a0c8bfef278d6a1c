/*
 * Binds view_free_history_buy, a LinearLayout root holding a single button. inflate creates the
 * view tree and hands it to bind, which either returns both references or throws an exception
 * naming the missing button id.
 */
package ru.tordalia.lanrano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.R;

public final class ViewFreeHistoryBuyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button buttonOne;

    public ViewFreeHistoryBuyBinding(@NonNull LinearLayout rootView,
                                     @NonNull Button buttonOne) {
        this.rootView = rootView;
        this.buttonOne = buttonOne;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFreeHistoryBuyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFreeHistoryBuyBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching is left to the branch below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_free_history_buy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout because of the cast on return, and it must contain a Button
     * with the id buttonOne.
     */
    @NonNull
    public static ViewFreeHistoryBuyBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
            id = R.id.buttonOne;
            Button buttonOne = ViewBindings.findChildViewById(rootView, id);
            if (buttonOne == null) {
                break missingId;
            }

            return new ViewFreeHistoryBuyBinding((LinearLayout) rootView, buttonOne);
        }
        // With a single lookup, id here is always R.id.buttonOne.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
