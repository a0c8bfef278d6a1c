/*
 * Binds the yandexpay_cards_list_fragment layout, a LinearLayout containing a RecyclerView of
 * cards and a header. inflate builds the tree with the parent used only for layout params,
 * attaches it by hand when asked and passes the root to bind. bind looks up the list first and the
 * header second. A missing view ends in a NullPointerException with that id's resource name.
 */
package com.yandex.pay.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;
import com.yandex.pay.core.ui.views.HeaderView;

public final class YandexpayCardsListFragmentBinding implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * Holds the view found under PayIds.cardsList.
     */
    public final RecyclerView yandexpayCardsList;

    /**
     * Holds the view found under PayIds.header.
     */
    public final HeaderView yandexpayHeaderView;

    public YandexpayCardsListFragmentBinding(LinearLayout linearLayout, RecyclerView recyclerView,
            HeaderView headerView) {
        rootView = linearLayout;
        this.yandexpayCardsList = recyclerView;
        this.yandexpayHeaderView = headerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static YandexpayCardsListFragmentBinding inflate(LayoutInflater inflater) {
        // Returns the root detached, since no parent is passed.
        return inflate(inflater, null, false);
    }

    public static YandexpayCardsListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.yandexpay_cards_list_fragment, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static YandexpayCardsListFragmentBinding bind(View rootView) {
        int id = PayIds.cardsList;
        RecyclerView cardsList = ViewBindings.findChildViewById(rootView, id);
        if (cardsList != null) {
            // Reached only when the list exists, so a miss here reports PayIds.header.
            id = PayIds.header;
            HeaderView header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                // The cast needs the root to be a LinearLayout.
                return new YandexpayCardsListFragmentBinding((LinearLayout) rootView, cardsList, header);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
