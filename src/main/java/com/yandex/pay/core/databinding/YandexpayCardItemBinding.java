/*
 * Binds the yandexpay_card_item layout, which is inflated directly into a required parent that
 * becomes the binding's root. bind then resolves six views under that parent in a fixed order:
 * card icon, card system icon, card check icon, title, subtitle and shimmer container. Each lookup
 * runs only if the previous one succeeded. The first miss ends binding with a NullPointerException
 * naming that id.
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

public final class YandexpayCardItemBinding implements ViewBinding {
    public final View rootView;

    /**
     * Filled with the view found under PayIds.cardIcon.
     */
    public final ImageView yandexpayCardItemImage;

    /**
     * Filled with the view found under PayIds.cardSystemIcon.
     */
    public final ImageView yandexpayCardItemAccessoryImageCenter;

    /**
     * Filled with the view found under PayIds.cardCheckIcon.
     */
    public final ImageView yandexpayCardItemAccessoryImageTop;

    public final TextView yandexpayCardTitle;

    public final TextView yandexpayCardSubtitle;

    public final ShimmerFrameLayout yandexpayShimmer;

    public YandexpayCardItemBinding(View view, ImageView imageView, ImageView imageView2,
            ImageView imageView3, TextView textView, TextView textView2,
            ShimmerFrameLayout shimmerFrameLayout) {
        rootView = view;
        this.yandexpayCardItemImage = imageView;
        this.yandexpayCardItemAccessoryImageCenter = imageView2;
        this.yandexpayCardItemAccessoryImageTop = imageView3;
        this.yandexpayCardTitle = textView;
        this.yandexpayCardSubtitle = textView2;
        this.yandexpayShimmer = shimmerFrameLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static YandexpayCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // Rejects a null parent before anything is inflated.
            throw new NullPointerException("parent");
        }
        // Inflating with a parent and no attach flag adds the layout's views to parent directly,
        // which is why bind is given parent rather than a returned root.
        inflater.inflate(LayoutIds.yandexpay_card_item, parent);
        return bind(parent);
    }

    public static YandexpayCardItemBinding bind(View rootView) {
        // id is overwritten before each lookup, so after a failure it still names the missing
        // view. For example, if the three icons are found but PayIds.cardTitle is not, the message
        // names cardTitle.
        int id = PayIds.cardIcon;
        ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
        if (cardIcon != null) {
            id = PayIds.cardSystemIcon;
            ImageView cardSystemIcon = ViewBindings.findChildViewById(rootView, id);
            if (cardSystemIcon != null) {
                id = PayIds.cardCheckIcon;
                ImageView cardCheckIcon = ViewBindings.findChildViewById(rootView, id);
                if (cardCheckIcon != null) {
                    id = PayIds.cardTitle;
                    TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
                    if (cardTitle != null) {
                        id = PayIds.cardSubtitle;
                        TextView cardSubtitle = ViewBindings.findChildViewById(rootView, id);
                        if (cardSubtitle != null) {
                            id = PayIds.shimmer;
                            ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
                            if (shimmer != null) {
                                // The three ImageViews go in as icon, system icon and check icon,
                                // matching the image, centre accessory and top accessory fields in
                                // that order.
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
