package com.yandex.pay.core.databinding;

import I0.a_2;
import I0.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.PayIds;
import com.yandex.pay.core.ui.views.BindCardButton;
import com.yandex.pay.core.ui.views.CardNumberInput;
import com.yandex.pay.core.ui.views.CvnInput;
import com.yandex.pay.core.ui.views.ExpirationDateInput;
import com.yandex.pay.core.ui.views.HeaderView;

/**
 * Binding for yandexpay_bind_card_fragment. The root must be a ConstraintLayout, and all ten child
 * views are required, so a layout lacking any of them fails in bind.
 */
public final class YandexpayBindCardFragmentBinding implements a_2 {
    public final ConstraintLayout rootView;

    public final BindCardButton bindCardButton;

    public final LinearLayout inputContainer;

    public final TextView cardText;

    public final CardNumberInput cardNumberInput;

    public final Space cardNumberSpace;

    public final CvnInput cvnInput;

    public final TextView cardNote;

    public final ExpirationDateInput expirationDateInput;

    public final Space headerSpace;

    public final HeaderView header;

    public YandexpayBindCardFragmentBinding(ConstraintLayout constraintLayout,
            BindCardButton bindCardButton, LinearLayout linearLayout, TextView textView,
            CardNumberInput cardNumberInput, Space space, CvnInput cvnInput, TextView textView2,
            ExpirationDateInput expirationDateInput, Space space2, HeaderView headerView) {
        rootView = constraintLayout;
        this.bindCardButton = bindCardButton;
        inputContainer = linearLayout;
        cardText = textView;
        this.cardNumberInput = cardNumberInput;
        cardNumberSpace = space;
        this.cvnInput = cvnInput;
        cardNote = textView2;
        this.expirationDateInput = expirationDateInput;
        headerSpace = space2;
        header = headerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static YandexpayBindCardFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated detached (attachToRoot false), so the returned view is the ConstraintLayout root.
     * Adding to parent, when requested, happens afterwards and needs a non-null parent.
     */
    public static YandexpayBindCardFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.yandexpay_bind_card_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ten lookups run in a fixed order, each nested in the previous success. Reordering them
     * changes which ID is reported when several are absent, since the first null wins.
     */
    public static YandexpayBindCardFragmentBinding bind(View rootView) {
        int id = PayIds.bindCardButton;
        BindCardButton bindCardButton = b_2.a(rootView, id);
        if (bindCardButton != null) {
            id = PayIds.inputContainer;
            LinearLayout inputContainer = b_2.a(rootView, id);
            if (inputContainer != null) {
                id = PayIds.cardText;
                TextView cardText = b_2.a(rootView, id);
                if (cardText != null) {
                    id = PayIds.cardNumberInput;
                    CardNumberInput cardNumberInput = b_2.a(rootView, id);
                    if (cardNumberInput != null) {
                        id = PayIds.cardNumberSpace;
                        Space cardNumberSpace = b_2.a(rootView, id);
                        if (cardNumberSpace != null) {
                            id = PayIds.cvnInput;
                            CvnInput cvnInput = b_2.a(rootView, id);
                            if (cvnInput != null) {
                                id = PayIds.cardNote;
                                TextView cardNote = b_2.a(rootView, id);
                                if (cardNote != null) {
                                    id = PayIds.expirationDateInput;
                                    ExpirationDateInput expirationDateInput = b_2.a(rootView, id);
                                    if (expirationDateInput != null) {
                                        id = PayIds.headerSpace;
                                        Space headerSpace = b_2.a(rootView, id);
                                        if (headerSpace != null) {
                                            id = PayIds.header;
                                            HeaderView header = b_2.a(rootView, id);
                                            if (header != null) {
                                                // The cast throws ClassCastException if the inflated
                                                // root is not a ConstraintLayout, even when every
                                                // child was found.
                                                return new YandexpayBindCardFragmentBinding((ConstraintLayout) rootView,
                                                    bindCardButton, inputContainer, cardText, cardNumberInput,
                                                    cardNumberSpace, cvnInput, cardNote, expirationDateInput,
                                                    headerSpace, header);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first failing lookup. getResourceName turns it into the "package:type/name"
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
