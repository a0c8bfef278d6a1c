/*
 * Binds the yandexpay_bind_card_button layout, which is inflated into a required parent that then
 * acts as the binding's root. bind looks for the button's title text first and then its progress
 * bar. It throws a NullPointerException naming whichever of those ids it reaches first without a
 * match.
 */
package com.yandex.pay.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;

public final class YandexpayBindCardButtonBinding implements ViewBinding {
    public final View rootView;

    public final TextView yandexpayBindCardButtonTitle;

    public final ProgressBar yandexpayProgressBar;

    public YandexpayBindCardButtonBinding(View view, TextView textView, ProgressBar progressBar) {
        rootView = view;
        this.yandexpayBindCardButtonTitle = textView;
        this.yandexpayProgressBar = progressBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static YandexpayBindCardButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // Thrown before inflating, so a null parent leaves nothing half built.
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.yandexpay_bind_card_button, parent);
        // The parent, not a fresh root, is bound, and getRoot later returns that same parent.
        return bind(parent);
    }

    public static YandexpayBindCardButtonBinding bind(View rootView) {
        int id = PayIds.bindCardButtonText;
        TextView bindCardButtonText = ViewBindings.findChildViewById(rootView, id);
        if (bindCardButtonText != null) {
            // Reached only when the title text exists; if the progress bar is then missing, id
            // already names PayIds.progressBar for the error.
            id = PayIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                return new YandexpayBindCardButtonBinding(rootView, bindCardButtonText, progressBar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
