/*
 * Binds the yandexpay_checkout_button layout, which is inflated into a required parent that serves
 * as the root. bind fetches seven views in order: a button group, an info title, an info subtitle,
 * an info group, a progress bar, the button text and a shimmer container. Each step runs only if
 * the previous one found its view, so the NullPointerException thrown on a miss names the first
 * absent id.
 */
package com.yandex.pay.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;

public final class YandexpayCheckoutButtonBinding implements ViewBinding {
    public final View rootView;

    /**
     * Holds the Group found under PayIds.buttonGroup.
     */
    public final Group yandexpayButtonContainer;

    /**
     * Holds the view found under PayIds.infoTitle.
     */
    public final TextView yandexpayProgressIndicationTitle;

    public final TextView infoSubtitle;

    /**
     * Holds the Group found under PayIds.infoGroup.
     */
    public final Group yandexpayCheckoutProgressIndicationGroup;

    public final ProgressBar progressBar;

    /**
     * Holds the view found under PayIds.buttonText.
     */
    public final TextView titleText;

    public final ShimmerFrameLayout yandexpayShimmer;

    /**
     * Two Groups and three TextViews are passed by position, so their order against bind's call
     * decides which view lands in which field.
     */
    public YandexpayCheckoutButtonBinding(View view, Group group, TextView textView,
            TextView textView2, Group group2, ProgressBar progressBar, TextView textView3,
            ShimmerFrameLayout shimmerFrameLayout) {
        rootView = view;
        this.yandexpayButtonContainer = group;
        this.yandexpayProgressIndicationTitle = textView;
        infoSubtitle = textView2;
        this.yandexpayCheckoutProgressIndicationGroup = group2;
        this.progressBar = progressBar;
        this.titleText = textView3;
        this.yandexpayShimmer = shimmerFrameLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static YandexpayCheckoutButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // Rejects a null parent before inflating, since the views must be added to it.
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.yandexpay_checkout_button, parent);
        // parent is bound because the inflated views are now its descendants, and rootView becomes
        // that parent.
        return bind(parent);
    }

    public static YandexpayCheckoutButtonBinding bind(View rootView) {
        int id = PayIds.buttonGroup;
        Group buttonGroup = ViewBindings.findChildViewById(rootView, id);
        if (buttonGroup != null) {
            id = PayIds.infoTitle;
            TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
            if (infoTitle != null) {
                id = PayIds.infoSubtitle;
                TextView infoSubtitle = ViewBindings.findChildViewById(rootView, id);
                if (infoSubtitle != null) {
                    id = PayIds.infoGroup;
                    Group infoGroup = ViewBindings.findChildViewById(rootView, id);
                    if (infoGroup != null) {
                        // Example: if the button group, both info texts and the info group are
                        // found but there is no progress bar, the error names PayIds.progressBar.
                        id = PayIds.progressBar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = PayIds.buttonText;
                            TextView buttonText = ViewBindings.findChildViewById(rootView, id);
                            if (buttonText != null) {
                                id = PayIds.shimmer;
                                ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
                                if (shimmer != null) {
                                    // Reached only after all seven lookups succeeded.
                                    return new YandexpayCheckoutButtonBinding(rootView, buttonGroup, infoTitle,
                                            infoSubtitle, infoGroup, progressBar, buttonText, shimmer);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
