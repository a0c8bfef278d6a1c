package com.yandex.pay.core.databinding;

import I0.a_2;
import I0.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;

/**
 * Typed view holder for the yandexpay_authorization_fragment layout. The root must be a
 * LinearLayout containing progressBar.
 */
public final class YandexpayAuthorizationFragmentBinding implements a_2 {
    public final LinearLayout rootView;

    public final ProgressBar progressBar;

    public YandexpayAuthorizationFragmentBinding(LinearLayout linearLayout, ProgressBar progressBar) {
        rootView = linearLayout;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static YandexpayAuthorizationFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false, so inflate returns the layout root rather than parent. parent may be
     * null only when attachToParent is false.
     */
    public static YandexpayAuthorizationFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.yandexpay_authorization_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static YandexpayAuthorizationFragmentBinding bind(View rootView) {
        int id = PayIds.progressBar;
        ProgressBar progressBar = b_2.a(rootView, id);
        if (progressBar != null) {
            return new YandexpayAuthorizationFragmentBinding((LinearLayout) rootView, progressBar);
        }
        // Reached only when progressBar is absent. The message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
