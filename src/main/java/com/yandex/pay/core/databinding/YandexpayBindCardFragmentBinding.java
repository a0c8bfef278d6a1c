/*
 * Binds the yandexpay_bind_card_fragment layout, a ConstraintLayout holding a card entry form. The
 * form has a bind-card button, an input container, card number, expiry and CVN inputs, two
 * spacers, two text views and a header. inflate builds the tree and passes the root to bind. bind
 * looks up ten views in a fixed order and stops at the first missing one, throwing a
 * NullPointerException with that id's resource name. Several field names differ from the ids that
 * fill them, so the constructor's argument order, matched against bind's call, decides which view
 * each field holds.
 */
package com.yandex.pay.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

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

public final class YandexpayBindCardFragmentBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final BindCardButton yandexpayBindCardButton;

    public final LinearLayout inputContainer;

    /**
     * Filled with the view found under PayIds.cardText.
     */
    public final TextView yandexpayErrorText;

    public final CardNumberInput yandexpayCardNumberInput;

    /**
     * Filled with the view found under PayIds.cardNumberSpace.
     */
    public final Space yandexpayCardNumberToExpirationDateSpace;

    public final CvnInput yandexpayCvnInput;

    public final TextView cardNote;

    public final ExpirationDateInput yandexpayExpirationDateInput;

    /**
     * Filled with the view found under PayIds.headerSpace.
     */
    public final Space yandexpayExpirationDateToCvnSpace;

    public final HeaderView yandexpayHeaderView;

    /**
     * Arguments are positional and several share a type (two TextViews, two Spaces), so swapping
     * them would still compile but put the wrong views in the fields.
     */
    public YandexpayBindCardFragmentBinding(ConstraintLayout constraintLayout,
            BindCardButton bindCardButton, LinearLayout linearLayout, TextView textView,
            CardNumberInput cardNumberInput, Space space, CvnInput cvnInput, TextView textView2,
            ExpirationDateInput expirationDateInput, Space space2, HeaderView headerView) {
        rootView = constraintLayout;
        this.yandexpayBindCardButton = bindCardButton;
        inputContainer = linearLayout;
        this.yandexpayErrorText = textView;
        this.yandexpayCardNumberInput = cardNumberInput;
        this.yandexpayCardNumberToExpirationDateSpace = space;
        this.yandexpayCvnInput = cvnInput;
        cardNote = textView2;
        this.yandexpayExpirationDateInput = expirationDateInput;
        this.yandexpayExpirationDateToCvnSpace = space2;
        this.yandexpayHeaderView = headerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static YandexpayBindCardFragmentBinding inflate(LayoutInflater inflater) {
        // Returns the root detached and without a container's layout params.
        return inflate(inflater, null, false);
    }

    public static YandexpayBindCardFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching happens below when attachToParent is
        // true, which then needs a non-null parent.
        View root = inflater.inflate(LayoutIds.yandexpay_bind_card_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static YandexpayBindCardFragmentBinding bind(View rootView) {
        // The nested lookup order sets which id the error reports. For example, if the button and
        // input container are present but the PayIds.cardText view is absent, id is
        // PayIds.cardText when the checks stop.
        int id = PayIds.bindCardButton;
        BindCardButton bindCardButton = ViewBindings.findChildViewById(rootView, id);
        if (bindCardButton != null) {
            id = PayIds.inputContainer;
            LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer != null) {
                id = PayIds.cardText;
                TextView cardText = ViewBindings.findChildViewById(rootView, id);
                if (cardText != null) {
                    id = PayIds.cardNumberInput;
                    CardNumberInput cardNumberInput = ViewBindings.findChildViewById(rootView, id);
                    if (cardNumberInput != null) {
                        // This first Space becomes yandexpayCardNumberToExpirationDateSpace, the
                        // sixth constructor argument.
                        id = PayIds.cardNumberSpace;
                        Space cardNumberSpace = ViewBindings.findChildViewById(rootView, id);
                        if (cardNumberSpace != null) {
                            id = PayIds.cvnInput;
                            CvnInput cvnInput = ViewBindings.findChildViewById(rootView, id);
                            if (cvnInput != null) {
                                id = PayIds.cardNote;
                                TextView cardNote = ViewBindings.findChildViewById(rootView, id);
                                if (cardNote != null) {
                                    id = PayIds.expirationDateInput;
                                    ExpirationDateInput expirationDateInput = ViewBindings.findChildViewById(rootView, id);
                                    if (expirationDateInput != null) {
                                        // headerSpace is the second Space and goes into
                                        // yandexpayExpirationDateToCvnSpace, the tenth constructor
                                        // argument.
                                        id = PayIds.headerSpace;
                                        Space headerSpace = ViewBindings.findChildViewById(rootView, id);
                                        if (headerSpace != null) {
                                            id = PayIds.header;
                                            HeaderView header = ViewBindings.findChildViewById(rootView, id);
                                            if (header != null) {
                                                // Reached only when all ten lookups succeeded; the
                                                // cast needs the root to be a ConstraintLayout.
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
        // id still holds the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
