/*
 * Wraps the views of one inflated layout: a LinearLayout root plus a Button, a Switch and a
 * TextView found under it by id. Both inflate overloads inflate the layout and end in bind, which
 * can also be called alone on a view inflated elsewhere. bind returns a binding only when all
 * three children are found, so a binding built through bind has every field set.
 */
package com.tormenia.analytics.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.tordalia.lanrano.R;

public final class DebugYandexMetrikaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final Switch switchView;

  @NonNull
  public final TextView textView;

  public DebugYandexMetrikaBinding(@NonNull LinearLayout root, @NonNull Button button,
      @NonNull Switch switchView, @NonNull TextView textView) {
    this.root = root;
    this.button = button;
    this.switchView = switchView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DebugYandexMetrikaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugYandexMetrikaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false even when a parent is given lets the parent supply LayoutParams,
    // while adding to it happens here and only when attachToParent is true. That case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.debug_yandex_metrika, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugYandexMetrikaBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each null lookup leaves the block with id still set to the failed lookup, so if only the
    // switch is missing, the message names the switchView resource.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.switchView;
      Switch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DebugYandexMetrikaBinding((LinearLayout) rootView, button, switchView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
