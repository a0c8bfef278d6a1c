/*
 * Binds the yandexpay_authorization_fragment layout, whose LinearLayout root holds one required
 * progress bar. inflate creates the tree, using the parent only for layout params, attaches it if
 * asked and passes the root to bind. bind fails with a NullPointerException naming
 * PayIds.progressBar if that view is absent.
 */
package com.yandex.pay.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;

public final class YandexpayAuthorizationFragmentBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ProgressBar yandexpayProgressBar;

    public YandexpayAuthorizationFragmentBinding(LinearLayout linearLayout, ProgressBar progressBar) {
        rootView = linearLayout;
        this.yandexpayProgressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static YandexpayAuthorizationFragmentBinding inflate(LayoutInflater inflater) {
        // Passes false, so the null parent is never used for attaching.
        return inflate(inflater, null, false);
    }

    public static YandexpayAuthorizationFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.yandexpay_authorization_fragment, parent, false);
        if (attachToParent) {
            // Manual attach: callers passing true must supply a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public static YandexpayAuthorizationFragmentBinding bind(View rootView) {
        int id = PayIds.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            // The cast requires the root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new YandexpayAuthorizationFragmentBinding((LinearLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
