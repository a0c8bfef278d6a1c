/*
 * Binds the activity_free_eosago_boarding layout, rooted at a ConstraintLayout, to eleven fields:
 * the root, two FrameLayouts, three TextViews, four dot views and a ViewPager2. inflate creates
 * the tree, and bind looks up ten children in a fixed order and passes them by position to the
 * constructor. The first id not found stops bind with a NullPointerException that names it.
 */
package ru.tordalia.lanrano.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import ru.tordalia.lanrano.R;

public final class ActivityFreeEosagoBoardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from the frame_layout id, not from an id of this name.
   */
  @NonNull
  public final FrameLayout closeMenu;

  @NonNull
  public final TextView prev;

  /**
   * The four dots are typed as plain View, so bind accepts any view class under first_dot through
   * fourth_dot; they reach the fields in that order.
   */
  @NonNull
  public final View firstDot;

  @NonNull
  public final View secondDot;

  @NonNull
  public final View thirdDot;

  @NonNull
  public final View fourthDot;

  @NonNull
  public final TextView next;

  /**
   * Filled from skip_btn, while next comes from next_btn and nextFull from the footer_frame
   * FrameLayout.
   */
  @NonNull
  public final TextView completeBtn;

  @NonNull
  public final FrameLayout nextFull;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Arguments are stored by position, and field names differ from parameter names: backBtn becomes
   * prev, and sidebarNav becomes viewPager. Callers must follow bind's argument order,
   * because swapped TextViews or dots still compile.
   */
  public ActivityFreeEosagoBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout appbarLayout, @NonNull TextView backBtn, @NonNull View circle1,
      @NonNull View circle2, @NonNull View circle3, @NonNull View circle4,
      @NonNull TextView nextBtn, @NonNull TextView skipBtn, @NonNull FrameLayout bottomNav,
      @NonNull ViewPager2 sidebarNav) {
    this.rootLayout = rootView;
    this.closeMenu = appbarLayout;
    this.prev = backBtn;
    this.firstDot = circle1;
    this.secondDot = circle2;
    this.thirdDot = circle3;
    this.fourthDot = circle4;
    this.next = nextBtn;
    this.completeBtn = skipBtn;
    this.nextFull = bottomNav;
    this.viewPager = sidebarNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityFreeEosagoBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeEosagoBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the ConstraintLayout root, not the parent, is returned. Attaching
    // happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_free_eosago_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeEosagoBoardingBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.back_btn;
      TextView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.first_dot;
      View circle1 = ViewBindings.findChildViewById(rootView, id);
      if (circle1 == null) {
        break missingId;
      }

      id = R.id.second_dot;
      View circle2 = ViewBindings.findChildViewById(rootView, id);
      if (circle2 == null) {
        break missingId;
      }

      id = R.id.third_dot;
      View circle3 = ViewBindings.findChildViewById(rootView, id);
      if (circle3 == null) {
        break missingId;
      }

      id = R.id.fourth_dot;
      View circle4 = ViewBindings.findChildViewById(rootView, id);
      if (circle4 == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      TextView skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.footer_frame;
      FrameLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      // This is the last lookup, so a layout with every other child present but no view_pager
      // reaches the error path with id set to R.id.view_pager.
      id = R.id.view_pager;
      ViewPager2 sidebarNav = ViewBindings.findChildViewById(rootView, id);
      if (sidebarNav == null) {
        break missingId;
      }

      // The argument order here decides which view lands in which field. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityFreeEosagoBoardingBinding((ConstraintLayout) rootView, appbarLayout,
          backBtn, circle1, circle2, circle3, circle4, nextBtn, skipBtn, bottomNav, sidebarNav);
    }
    // getResourceName returns the package:type/name form, so a missing back_btn yields a message
    // ending in id/back_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
