/*
 * Gives typed access to a layout made of a LinearLayout root and one Switch. The inflate overloads
 * inflate the layout without attaching it, add it to the parent when asked, and hand it to bind.
 * bind finds the Switch among the root's children by id and throws, naming that id, if it is
 * absent.
 */
package com.tormenia.arch.domain.common.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.tordalia.lanrano.R;

public final class DebugNotificationsTimeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Switch switchView;

  public DebugNotificationsTimeBinding(@NonNull LinearLayout root, @NonNull Switch switchView) {
    this.root = root;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DebugNotificationsTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugNotificationsTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams here and is never attached by the inflater, so the
    // addView below is the only attachment.
    View root = inflater.inflate(R.layout.debug_notifications_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugNotificationsTimeBinding bind(@NonNull View rootView) {
    // id keeps the looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.switchView;
      Switch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // The root cast expects a LinearLayout; another root type throws ClassCastException.
      return new DebugNotificationsTimeBinding((LinearLayout) rootView, switchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
