/*
 * Binds an activity layout with a FrameLayout root: the constructor looks up the toolbar include,
 * info text, web view and placeholder through find, so building a binding either yields all four
 * or throws.
 */
package com.tormenia.ui.web.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.general.databinding.ViewReportToolbarBinding;

/** Binds activity_web_search_vin_rsa: the toolbar, the info text, the search page's web view and its loading placeholder. */
public final class ActivityWebSearchVinRsaBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ViewReportToolbarBinding toolbar;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final WebView webview;
    @NonNull
    public final View placeholder;

    private ActivityWebSearchVinRsaBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The toolbar id points at an included layout, which gets its own binding from that view.
        toolbar = ViewReportToolbarBinding.bind(find(rootView, R.id.toolbar));
        infoText = find(rootView, R.id.infoText);
        webview = find(rootView, R.id.webview);
        placeholder = find(rootView, R.id.placeholder);
    }

    /**
     * The generic return is unchecked: a view of the wrong type passes here and fails with a
     * ClassCastException when assigned to its typed field, while a missing one throws a
     * NullPointerException naming its id.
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
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebSearchVinRsaBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has nothing to build layout params from, so the root's own
        // layout attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebSearchVinRsaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_web_search_vin_rsa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebSearchVinRsaBinding bind(@NonNull View rootView) {
        return new ActivityWebSearchVinRsaBinding((FrameLayout) rootView);
    }
}
