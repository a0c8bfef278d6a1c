/*
 * Binds the yandexpay_avatar_view layout, which is inflated straight into a parent the caller
 * supplies rather than into a root of its own. That parent then serves as rootView. bind looks up
 * the avatar image, the name text and the shimmer container beneath it, in that order. It throws a
 * NullPointerException that names the first id it cannot find.
 */
package com.yandex.pay.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;

public final class YandexpayAvatarViewBinding implements ViewBinding {
    /**
     * Typed as View, not a concrete layout, because it is whatever parent the layout was inflated
     * into.
     */
    public final View rootView;

    public final ImageView yandexpayAvatarImage;

    public final TextView yandexpayAvatarName;

    public final ShimmerFrameLayout yandexpayShimmer;

    public YandexpayAvatarViewBinding(View view, ImageView imageView, TextView textView,
            ShimmerFrameLayout shimmerFrameLayout) {
        rootView = view;
        this.yandexpayAvatarImage = imageView;
        this.yandexpayAvatarName = textView;
        this.yandexpayShimmer = shimmerFrameLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static YandexpayAvatarViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A parent is required: without one there is nothing to inflate into or to bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null parent adds the layout's views to parent.
        inflater.inflate(LayoutIds.yandexpay_avatar_view, parent);
        // Binds the parent itself, since the inflated views are now its descendants.
        return bind(parent);
    }

    public static YandexpayAvatarViewBinding bind(View rootView) {
        int id = PayIds.avatarImage;
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage != null) {
            // Reached only when the image was found, so a miss from here on reports avatarText or
            // shimmer.
            id = PayIds.avatarText;
            TextView avatarText = ViewBindings.findChildViewById(rootView, id);
            if (avatarText != null) {
                id = PayIds.shimmer;
                ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
                if (shimmer != null) {
                    return new YandexpayAvatarViewBinding(rootView, avatarImage, avatarText, shimmer);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
