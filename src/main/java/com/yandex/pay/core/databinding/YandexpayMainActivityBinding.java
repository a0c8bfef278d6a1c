/*
 * Binds the main activity layout, whose root must be a CoordinatorLayout holding a fragment
 * container and a content layout. Both inflate overloads inflate without attaching, optionally add
 * the root to a parent, and then call bind. bind looks up the two children by ID and fails with
 * the first missing ID. The root is exposed twice, as rootView and as coordinator, and both refer
 * to the same object.
 */
package com.yandex.pay.core.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.yandex.pay.core.PayIds;
import com.yandex.pay.core.LayoutIds;

public final class YandexpayMainActivityBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Holds the LinearLayout found under the content_layout ID.
   */
  @NonNull
  public final LinearLayout yandexpayWindowWithHandle;

  public YandexpayMainActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull CoordinatorLayout coordinator,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.coordinator = coordinator;
    this.yandexpayWindowWithHandle = contentLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YandexpayMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YandexpayMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // that parent. The returned view is the layout root itself, which is what bind needs, and
    // attaching is done separately below.
    View root = inflater.inflate(LayoutIds.yandexpay_main_activity, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YandexpayMainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = PayIds.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with a ClassCastException, after the
      // fragment container check has already passed.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = PayIds.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new YandexpayMainActivityBinding((CoordinatorLayout) rootView, fragmentContainer, coordinator, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
