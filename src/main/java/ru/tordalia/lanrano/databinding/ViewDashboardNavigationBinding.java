/*
 * Binds the view_dashboard_navigation layout. inflate turns the layout resource into a view tree,
 * and bind looks up one frame, one linear layout and six text views beneath the RelativeLayout
 * root. bind either returns a binding with every field set or throws an exception naming the first
 * id it could not find, so callers never get a partly filled binding. The binding only holds
 * references to views in the inflated tree and keeps no other state.
 */
package ru.tordalia.lanrano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.R;

public final class ViewDashboardNavigationBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textSix;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textTwo;

    /**
     * Parameters follow the order in which bind looks the views up, not the field order. Six of
     * them share the TextView type, so passing them in the wrong slots would compile and silently
     * swap the views.
     */
    public ViewDashboardNavigationBinding(@NonNull RelativeLayout rootView,
                                          @NonNull FrameLayout frameLayout, @NonNull TextView textOne,
                                          @NonNull LinearLayout linearLayout, @NonNull TextView textTwo,
                                          @NonNull TextView textThree, @NonNull TextView textFour,
                                          @NonNull TextView textFive, @NonNull TextView textSix) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.linearLayout = linearLayout;
        this.textFive = textFive;
        this.textFour = textFour;
        this.textOne = textOne;
        this.textSix = textSix;
        this.textThree = textThree;
        this.textTwo = textTwo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDashboardNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDashboardNavigationBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root. attachToRoot
        // is false here, so attaching happens only in the branch below.
        View root = inflater.inflate(R.layout.view_dashboard_navigation, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout because it is cast for the constructor. A different root
     * type passes all eight lookups and then fails with a ClassCastException.
     */
    @NonNull
    public static ViewDashboardNavigationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
            // Lookups run in constructor order: frame, textOne, linear layout, then textTwo
            // through textSix. For example, if text_three is absent, the block breaks with id set
            // to R.id.text_three, and text_four onward are never searched.
            id = R.id.frame_layout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.text_one;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.linear_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.text_two;
            TextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.text_three;
            TextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = R.id.text_four;
            TextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = R.id.text_five;
            TextView textFive = ViewBindings.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            id = R.id.text_six;
            TextView textSix = ViewBindings.findChildViewById(rootView, id);
            if (textSix == null) {
                break missingId;
            }

            return new ViewDashboardNavigationBinding((RelativeLayout) rootView, frameLayout, textOne,
                    linearLayout, textTwo, textThree, textFour, textFive, textSix);
        }
        // This line is reached only through a break. The resource name turns the numeric id into a
        // readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
