package com.yandex.pay.core.databinding;

import I0.a_2;
import I0.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;

/**
 * The root is the parent passed to inflate, not a view created here, so getRoot returns that
 * parent.
 */
public final class YandexpayAvatarViewBinding implements a_2 {
    public final View rootView;

    public final ImageView avatarImage;

    public final TextView avatarText;

    public final ShimmerFrameLayout shimmer;

    public YandexpayAvatarViewBinding(View view, ImageView imageView, TextView textView,
            ShimmerFrameLayout shimmerFrameLayout) {
        rootView = view;
        avatarImage = imageView;
        avatarText = textView;
        shimmer = shimmerFrameLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The two-argument inflate attaches the layout's views into parent, and bind then searches
     * parent, so parent is required. A null parent fails fast with the message "parent".
     */
    public static YandexpayAvatarViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.yandexpay_avatar_view, parent);
        return bind(parent);
    }

    public static YandexpayAvatarViewBinding bind(View rootView) {
        int id = PayIds.avatarImage;
        ImageView avatarImage = b_2.a(rootView, id);
        if (avatarImage != null) {
            id = PayIds.avatarText;
            TextView avatarText = b_2.a(rootView, id);
            if (avatarText != null) {
                id = PayIds.shimmer;
                ShimmerFrameLayout shimmer = b_2.a(rootView, id);
                if (shimmer != null) {
                    return new YandexpayAvatarViewBinding(rootView, avatarImage, avatarText, shimmer);
                }
            }
        }
        // id still holds the lookup that returned null, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
