/*
 * Binds the yandexpay_card_list_item layout, a ConstraintLayout wrapping one CardItemView. inflate
 * creates the tree, attaches it only on request and hands the root to bind. bind requires the
 * PayIds.cardItem view and otherwise throws a NullPointerException naming that id.
 */
package com.yandex.pay.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;
import com.yandex.pay.core.ui.views.CardItemView;

public final class YandexpayCardListItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * The only child view this binding exposes, found under PayIds.cardItem.
     */
    public final CardItemView cardItem;

    public YandexpayCardListItemBinding(ConstraintLayout constraintLayout, CardItemView cardItemView) {
        rootView = constraintLayout;
        cardItem = cardItemView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static YandexpayCardListItemBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root is returned detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    public static YandexpayCardListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.yandexpay_card_list_item, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public static YandexpayCardListItemBinding bind(View rootView) {
        int id = PayIds.cardItem;
        CardItemView cardItem = ViewBindings.findChildViewById(rootView, id);
        if (cardItem != null) {
            // The cast requires the root to be a ConstraintLayout.
            return new YandexpayCardListItemBinding((ConstraintLayout) rootView, cardItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
