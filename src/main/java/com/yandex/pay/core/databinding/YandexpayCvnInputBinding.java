/*
 * Binds the yandexpay_cvn_input layout by inflating it into a required parent, which then acts as
 * the root. bind looks up the CVN label and then the edit field. It throws a NullPointerException
 * with the resource name of the first missing id.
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

public final class YandexpayCvnInputBinding implements ViewBinding {
    public final View rootView;

    public final TextView cvnLabel;

    public final EditText cvnEdit;

    public YandexpayCvnInputBinding(View view, TextView textView, EditText editText) {
        rootView = view;
        cvnLabel = textView;
        cvnEdit = editText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static YandexpayCvnInputBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // A null parent is rejected before inflating, since the views must be added to it.
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.yandexpay_cvn_input, parent);
        // Binds parent, so getRoot returns the caller's container.
        return bind(parent);
    }

    public static YandexpayCvnInputBinding bind(View rootView) {
        int id = PayIds.cvnLabel;
        TextView cvnLabel = ViewBindings.findChildViewById(rootView, id);
        if (cvnLabel != null) {
            // Reached only with the label found; a miss here reports PayIds.cvnEdit.
            id = PayIds.cvnEdit;
            EditText cvnEdit = ViewBindings.findChildViewById(rootView, id);
            if (cvnEdit != null) {
                return new YandexpayCvnInputBinding(rootView, cvnLabel, cvnEdit);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
