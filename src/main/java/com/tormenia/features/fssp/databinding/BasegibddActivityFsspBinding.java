/*
 * Binds a layout whose root LinearLayout is exposed both as root and as content. inflate inflates
 * LayoutRes.basegibdd_activity, adds it to the parent only when asked, then calls bind, which
 * looks up no child views.
 */
package com.tormenia.features.fssp.databinding;

import fssp.LayoutRes;

import binding.Binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BasegibddActivityFsspBinding implements Binding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout content;

  public BasegibddActivityFsspBinding(@NonNull LinearLayout root, @NonNull LinearLayout content) {
    this.root = root;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BasegibddActivityFsspBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasegibddActivityFsspBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.basegibdd_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasegibddActivityFsspBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check bind would build a binding holding null
    // in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content is the root itself, not a child view, so both fields point to the same object.
    LinearLayout content = (LinearLayout) rootView;

    return new BasegibddActivityFsspBinding((LinearLayout) rootView, content);
  }
}
