/*
 * Binds the payment screen layout: a ConstraintLayout root holding a card item, a checkout button,
 * a header and footer text. The two inflate overloads inflate without attaching, optionally add
 * the root to a parent, and then call bind. bind finds each child by ID in a fixed order, casts
 * the root to ConstraintLayout, and throws an error naming the first missing ID.
 */
package com.yandex.pay.core.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yandex.pay.core.PayIds;
import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.ui.views.CardItemView;
import com.yandex.pay.core.ui.views.CheckoutButton;
import com.yandex.pay.core.ui.views.HeaderView;

public final class YandexpayPaymentFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardItemView yandexpayCardItem;

  @NonNull
  public final CheckoutButton yandexpayCheckoutButton;

  @NonNull
  public final HeaderView yandexpayHeaderView;

  /**
   * Holds the TextView found under the footer_text ID.
   */
  @NonNull
  public final TextView yandexpayLicenseAgreementText;

  public YandexpayPaymentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardItemView cardItem, @NonNull CheckoutButton checkoutButton,
      @NonNull HeaderView header, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.yandexpayCardItem = cardItem;
    this.yandexpayCheckoutButton = checkoutButton;
    this.yandexpayHeaderView = header;
    this.yandexpayLicenseAgreementText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YandexpayPaymentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone; the caller is then responsible for adding the returned root to a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YandexpayPaymentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself rather than
    // parent, which is the view bind must receive.
    View root = inflater.inflate(LayoutIds.yandexpay_payment_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YandexpayPaymentFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = PayIds.card_item;
      CardItemView cardItem = ViewBindings.findChildViewById(rootView, id);
      if (cardItem == null) {
        break missingId;
      }

      id = PayIds.checkout_button;
      CheckoutButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = PayIds.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = PayIds.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast happens only after all four lookups succeed, so a wrong root type surfaces as a
      // ClassCastException rather than as a missing-ID error.
      return new YandexpayPaymentFragmentBinding((ConstraintLayout) rootView, cardItem,
          checkoutButton, header, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
