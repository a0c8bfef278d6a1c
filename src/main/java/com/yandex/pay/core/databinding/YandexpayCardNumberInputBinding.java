/*
 * Binds the yandexpay_card_number_input layout by inflating it into a required parent and binding
 * that parent as the root. bind finds the label text first and the edit field second. A missing
 * view stops binding with a NullPointerException naming its id.
 */
package com.yandex.pay.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;

public final class YandexpayCardNumberInputBinding implements ViewBinding {
    public final View rootView;

    public final TextView cardNumberLabel;

    public final EditText cardNumberEdit;

    public YandexpayCardNumberInputBinding(View view, TextView textView, EditText editText) {
        rootView = view;
        cardNumberLabel = textView;
        cardNumberEdit = editText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static YandexpayCardNumberInputBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // Checked up front because the views are inflated into parent and bound from it.
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.yandexpay_card_number_input, parent);
        // getRoot will return this same parent.
        return bind(parent);
    }

    public static YandexpayCardNumberInputBinding bind(View rootView) {
        int id = PayIds.cardNumberLabel;
        TextView cardNumberLabel = ViewBindings.findChildViewById(rootView, id);
        if (cardNumberLabel != null) {
            // Reached only once the label exists, so a failure past here reports
            // PayIds.cardNumberEdit.
            id = PayIds.cardNumberEdit;
            EditText cardNumberEdit = ViewBindings.findChildViewById(rootView, id);
            if (cardNumberEdit != null) {
                return new YandexpayCardNumberInputBinding(rootView, cardNumberLabel, cardNumberEdit);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
