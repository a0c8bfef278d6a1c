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
 * Views of yandexpay_card_item bound under a caller-supplied parent. getRoot returns that parent,
 * not a view created here.
 */
public final class YandexpayCardItemBinding implements a_2 {
    public final View rootView;

    public final ImageView cardIcon;

    public final ImageView cardSystemIcon;

    public final ImageView cardCheckIcon;

    public final TextView cardTitle;

    public final TextView cardSubtitle;

    public final ShimmerFrameLayout shimmer;

    public YandexpayCardItemBinding(View view, ImageView imageView, ImageView imageView2,
            ImageView imageView3, TextView textView, TextView textView2,
            ShimmerFrameLayout shimmerFrameLayout) {
        rootView = view;
        cardIcon = imageView;
        cardSystemIcon = imageView2;
        cardCheckIcon = imageView3;
        cardTitle = textView;
        cardSubtitle = textView2;
        shimmer = shimmerFrameLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout's children are attached directly into parent, and parent is returned as the
     * binding root. A null parent throws NullPointerException("parent") before anything is
     * inflated.
     */
    public static YandexpayCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.yandexpay_card_item, parent);
        return bind(parent);
    }

    /**
     * Six required views are looked up in order. id tracks the current one, so the message names
     * the first missing view, e.g. cardSystemIcon when cardIcon exists but it does not.
     */
    public static YandexpayCardItemBinding bind(View rootView) {
        int id = PayIds.cardIcon;
        ImageView cardIcon = b_2.a(rootView, id);
        if (cardIcon != null) {
            id = PayIds.cardSystemIcon;
            ImageView cardSystemIcon = b_2.a(rootView, id);
            if (cardSystemIcon != null) {
                id = PayIds.cardCheckIcon;
                ImageView cardCheckIcon = b_2.a(rootView, id);
                if (cardCheckIcon != null) {
                    id = PayIds.cardTitle;
                    TextView cardTitle = b_2.a(rootView, id);
                    if (cardTitle != null) {
                        id = PayIds.cardSubtitle;
                        TextView cardSubtitle = b_2.a(rootView, id);
                        if (cardSubtitle != null) {
                            id = PayIds.shimmer;
                            ShimmerFrameLayout shimmer = b_2.a(rootView, id);
                            if (shimmer != null) {
                                // rootView is stored uncast, so any View type works as the root
                                // here.
                                return new YandexpayCardItemBinding(rootView, cardIcon, cardSystemIcon, cardCheckIcon,
                                        cardTitle, cardSubtitle, shimmer);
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
