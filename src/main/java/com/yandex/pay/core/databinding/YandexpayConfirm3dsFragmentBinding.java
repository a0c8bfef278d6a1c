/*
 * Binds the yandexpay_confirm3ds_fragment layout, a LinearLayout with a header and a WebView.
 * inflate builds the tree, using the parent only for layout params, attaches it if requested and
 * passes the root to bind. bind needs the header first and the WebView second. It throws a
 * NullPointerException naming the first id it fails to find.
 */
package com.yandex.pay.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;
import com.yandex.pay.core.ui.views.HeaderView;

public final class YandexpayConfirm3dsFragmentBinding implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * Holds the view found under PayIds.header.
     */
    public final HeaderView yandexpayHeaderView;

    /**
     * Holds the WebView found under PayIds.webView.
     */
    public final WebView yandexpayWebview;

    public YandexpayConfirm3dsFragmentBinding(LinearLayout linearLayout, HeaderView headerView,
            WebView webView) {
        rootView = linearLayout;
        this.yandexpayHeaderView = headerView;
        this.yandexpayWebview = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static YandexpayConfirm3dsFragmentBinding inflate(LayoutInflater inflater) {
        // The root is returned detached, with no container layout params.
        return inflate(inflater, null, false);
    }

    public static YandexpayConfirm3dsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.yandexpay_confirm3ds_fragment, parent, false);
        if (attachToParent) {
            // attachToParent true requires parent to be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static YandexpayConfirm3dsFragmentBinding bind(View rootView) {
        int id = PayIds.header;
        HeaderView header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            id = PayIds.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView != null) {
                // The root must be a LinearLayout for this cast.
                return new YandexpayConfirm3dsFragmentBinding((LinearLayout) rootView, header, webView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
