/*
 * Binds a layout whose root LinearLayout is also exposed as content, with no child lookups. Both
 * inflate overloads inflate R.layout.free_activity_fssp, attach it only when attachToParent is
 * true, and pass it to bind.
 */
package com.tormenia.features.fssp.databinding;

import ru.tordalia.lanrano.R;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FreeActivityFsspBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout content;

  public FreeActivityFsspBinding(@NonNull LinearLayout root, @NonNull LinearLayout content) {
    this.root = root;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FreeActivityFsspBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeActivityFsspBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.free_activity_fssp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeActivityFsspBinding bind(@NonNull View rootView) {
    // The check is needed because the casts below accept null, so a null view would otherwise
    // yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up as the same LinearLayout instance.
    LinearLayout content = (LinearLayout) rootView;

    return new FreeActivityFsspBinding((LinearLayout) rootView, content);
  }
}
