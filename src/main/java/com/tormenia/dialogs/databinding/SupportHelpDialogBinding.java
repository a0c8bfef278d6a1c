/*
 * Holds the support_help_dialog layout's root LinearLayout and its title, text, openChat,
 * buttonText, openBot and closeButton views, each found once by the private constructor. Both
 * inflate and bind lead to that constructor. find turns any missing id into a NullPointerException
 * naming the resource, so a partly bound object is never returned.
 */
package com.tormenia.dialogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.R;

/** Binds support_help_dialog: a support topic's help, its chat (or bot) button and the close button. */
public final class SupportHelpDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView text;
    /**
     * Typed as a plain View, so callers can set clicks and visibility on it but cannot use
     * TextView or Button methods without a cast.
     */
    @NonNull
    public final View openChat;
    @NonNull
    public final TextView buttonText;
    @NonNull
    public final Button openBot;
    @NonNull
    public final Button closeButton;

    private SupportHelpDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = find(rootView, R.id.title);
        text = find(rootView, R.id.text);
        openChat = find(rootView, R.id.openChat);
        buttonText = find(rootView, R.id.buttonText);
        openBot = find(rootView, R.id.openBot);
        closeButton = find(rootView, R.id.closeButton);
    }

    /**
     * The generic return lets each field take its own class. A view of the wrong class fails with
     * a ClassCastException at assignment.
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
    public static SupportHelpDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the root afterwards keeps the returned view the layout's
        // root, which the LinearLayout cast in bind depends on.
        View root = inflater.inflate(R.layout.support_help_dialog, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SupportHelpDialogBinding bind(@NonNull View rootView) {
        return new SupportHelpDialogBinding((LinearLayout) rootView);
    }
}
