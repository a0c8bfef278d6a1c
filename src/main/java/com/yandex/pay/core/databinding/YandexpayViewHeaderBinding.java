/*
 * Binds a header layout with an avatar, a text view and a badge image, inflated into a
 * caller-supplied parent. inflate attaches the layout to the parent and passes the parent to bind,
 * so the parent becomes the root. bind looks up the three children by ID and throws an error
 * naming the first one missing.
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
import com.yandex.pay.core.ui.views.AvatarView;

import java.util.Objects;

public final class YandexpayViewHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AvatarView yandexpayAvatar;

  /**
   * Holds the TextView found under the name_text ID.
   */
  @NonNull
  public final TextView yandexpayBackButton;

  /**
   * Holds the ImageView found under the header_badge ID.
   */
  @NonNull
  public final ImageView yandexpayMainLogoTitle;

  public YandexpayViewHeaderBinding(@NonNull View rootView, @NonNull AvatarView avatar,
      @NonNull TextView name, @NonNull ImageView badge) {
    this.rootView = rootView;
    this.yandexpayAvatar = avatar;
    this.yandexpayBackButton = name;
    this.yandexpayMainLogoTitle = badge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YandexpayViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent"; the layout is attached to this parent, and bind then
    // searches it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.yandexpay_view_header, parent);
    return bind(parent);
  }

  @NonNull
  public static YandexpayViewHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order avatar, name text, badge. id keeps the last ID tried, and that is
    // the ID the error message reports.
    missingId: {
      id = PayIds.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = PayIds.name_text;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = PayIds.header_badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      return new YandexpayViewHeaderBinding((View) rootView, avatar, name, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
