/*
 * Binds a layout holding a single text view for Plus points, inflated into a caller-supplied
 * parent. inflate attaches the layout to that parent and passes the parent to bind, so the parent
 * is the binding's root.
 */
package com.yandex.pay.core.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.pay.core.PayIds;
import com.yandex.pay.core.LayoutIds;

import java.util.Objects;

public final class YandexpayViewPlusPointsBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView plusText;

  public YandexpayViewPlusPointsBinding(@NonNull View rootView, @NonNull TextView points) {
    this.rootView = rootView;
    this.plusText = points;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YandexpayViewPlusPointsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.yandexpay_view_plus_points, parent);
    return bind(parent);
  }

  @NonNull
  public static YandexpayViewPlusPointsBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup here. If the plus_points_text view is missing, id still holds that
    // ID and the error names it.
    missingId: {
      id = PayIds.plus_points_text;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      return new YandexpayViewPlusPointsBinding((View) rootView, points);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
