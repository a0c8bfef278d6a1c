/*
 * Binds an expiration-date label and text input that are inflated into a caller-supplied parent.
 * inflate adds the layout to that parent and then hands the parent to bind, which looks up both
 * views by ID and wraps them. The parent, not a freshly inflated view, becomes the binding's root.
 */
package com.yandex.pay.core.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.pay.core.PayIds;
import com.yandex.pay.core.LayoutIds;

import java.util.Objects;

public final class YandexpayExpirationDateInputBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final EditText input;

  public YandexpayExpirationDateInputBinding(@NonNull View rootView, @NonNull TextView label,
      @NonNull EditText input) {
    this.rootView = rootView;
    this.label = label;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YandexpayExpirationDateInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message "parent", since the layout can only be attached to, and later
    // searched from, an existing parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.yandexpay_expiration_date_input, parent);
    return bind(parent);
  }

  @NonNull
  public static YandexpayExpirationDateInputBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was missing,
    // so the error below names the first absent ID. The label is checked before the input.
    missingId: {
      id = PayIds.expiration_date_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = PayIds.expiration_date_input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      return new YandexpayExpirationDateInputBinding((View) rootView, label, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
