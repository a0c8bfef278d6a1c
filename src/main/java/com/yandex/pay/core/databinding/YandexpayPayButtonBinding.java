/*
 * Binds a pay-button layout with a logo, title, icon, subtitle and Plus points view, all inflated
 * into a caller-supplied parent. inflate attaches the layout to that parent and passes the parent
 * to bind, so the parent serves as the root. bind looks up the five children in a fixed order and,
 * if any is absent, throws an error naming the first missing ID.
 */
package com.yandex.pay.core.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.pay.core.PayIds;
import com.yandex.pay.core.LayoutIds;
import com.yandex.pay.core.ui.views.YandexPlusPointsView;

import java.util.Objects;

public final class YandexpayPayButtonBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Filled from the view with the avatar ID.
   */
  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final YandexPlusPointsView plusPointsView;

  public YandexpayPayButtonBinding(@NonNull View rootView, @NonNull ImageView logo,
      @NonNull TextView title, @NonNull ImageView icon, @NonNull TextView subtitle,
      @NonNull YandexPlusPointsView plusPointsView) {
    this.rootView = rootView;
    this.logo = logo;
    this.title = title;
    this.icon = icon;
    this.subtitle = subtitle;
    this.plusPointsView = plusPointsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YandexpayPayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the message "parent", because the layout has to be
    // attached to, and later searched from, that parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.yandexpay_pay_button, parent);
    return bind(parent);
  }

  @NonNull
  public static YandexpayPayButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order logo, title, icon, subtitle, plus points. A break leaves id at the
    // failing lookup, so if the title and icon are both absent, the error reports the title ID.
    missingId: {
      id = PayIds.avatar;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = PayIds.pay_button_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = PayIds.pay_button_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = PayIds.pay_button_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = PayIds.plus_points;
      YandexPlusPointsView plusPointsView = ViewBindings.findChildViewById(rootView, id);
      if (plusPointsView == null) {
        break missingId;
      }

      return new YandexpayPayButtonBinding((View) rootView, logo, title, icon, subtitle,
          plusPointsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
