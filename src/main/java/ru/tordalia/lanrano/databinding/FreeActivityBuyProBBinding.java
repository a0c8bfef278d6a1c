/*
 * Binds the free_activity_buy_pro_b layout, rooted at a ConstraintLayout, to fourteen fields. bind
 * finds each child by id in one fixed order and passes it by position to the constructor. Several
 * field names match those in FreeActivityBuyProABinding and come from the same ids, but this
 * layout also needs icon_view and divider_view, and its text fields are named differently. The
 * first missing id ends bind with a NullPointerException that names it.
 */
package ru.tordalia.lanrano.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.tordalia.lanrano.R;

public final class FreeActivityBuyProBBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button action;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final FrameLayout closeMenu;

  /**
   * Filled from title_text, the id that FreeActivityBuyProABinding stores as titleText.
   */
  @NonNull
  public final TextView linksText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout mode1;

  /**
   * mode1Title and mode1Price come from first_text_view and second_text_view, the two text lookups
   * after second_panel.
   */
  @NonNull
  public final TextView mode1Title;

  @NonNull
  public final TextView mode1Price;

  @NonNull
  public final LinearLayout mode6;

  /**
   * mode6Title and mode6Price come from third_text_view and fourth_text_view, after third_panel.
   */
  @NonNull
  public final TextView mode6Title;

  @NonNull
  public final TextView mode6Price;

  /**
   * Typed as plain View, so any view class under divider_view is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView fifthTextView;

  /**
   * Parameter names follow neither ids nor fields: messageText becomes linksText, and
   * bullet2Feature1 to bullet2Feature4 become the mode1 and mode6 title and price fields. Six
   * TextView parameters are stored by position, so a swap compiles and misplaces text.
   */
  public FreeActivityBuyProBBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buyButton, @NonNull LinearLayout buyButtonPanel,
      @NonNull FrameLayout contentFrame, @NonNull TextView messageText, @NonNull ImageView iconView,
      @NonNull LinearLayout bullet1Panel, @NonNull TextView bullet2Feature1,
      @NonNull TextView bullet2Feature2, @NonNull LinearLayout bullet2Panel,
      @NonNull TextView bullet2Feature3, @NonNull TextView bullet2Feature4,
      @NonNull View dividerView, @NonNull TextView bullet2Feature5) {
    this.rootLayout = rootView;
    this.action = buyButton;
    this.firstPanel = buyButtonPanel;
    this.closeMenu = contentFrame;
    this.linksText = messageText;
    this.iconView = iconView;
    this.mode1 = bullet1Panel;
    this.mode1Title = bullet2Feature1;
    this.mode1Price = bullet2Feature2;
    this.mode6 = bullet2Panel;
    this.mode6Title = bullet2Feature3;
    this.mode6Price = bullet2Feature4;
    this.dividerView = dividerView;
    this.fifthTextView = bullet2Feature5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FreeActivityBuyProBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeActivityBuyProBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned. Attaching is done below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.free_activity_buy_pro_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeActivityBuyProBBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action_button;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.first_panel;
      LinearLayout buyButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonPanel == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // icon_view sits between title_text and second_panel in the lookup order, matching its
      // constructor position.
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.second_panel;
      LinearLayout bullet1Panel = ViewBindings.findChildViewById(rootView, id);
      if (bullet1Panel == null) {
        break missingId;
      }

      id = R.id.first_text_view;
      TextView bullet2Feature1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2Feature1 == null) {
        break missingId;
      }

      id = R.id.second_text_view;
      TextView bullet2Feature2 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2Feature2 == null) {
        break missingId;
      }

      id = R.id.third_panel;
      LinearLayout bullet2Panel = ViewBindings.findChildViewById(rootView, id);
      if (bullet2Panel == null) {
        break missingId;
      }

      id = R.id.third_text_view;
      TextView bullet2Feature3 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2Feature3 == null) {
        break missingId;
      }

      id = R.id.fourth_text_view;
      TextView bullet2Feature4 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2Feature4 == null) {
        break missingId;
      }

      // divider_view is checked between fourth_text_view and fifth_text_view, so if both
      // divider_view and fifth_text_view are missing, the message names divider_view.
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.fifth_text_view;
      TextView bullet2Feature5 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2Feature5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout; the argument
      // order here decides which view each field holds.
      return new FreeActivityBuyProBBinding((ConstraintLayout) rootView, buyButton, buyButtonPanel,
          contentFrame, messageText, iconView, bullet1Panel, bullet2Feature1, bullet2Feature2,
          bullet2Panel, bullet2Feature3, bullet2Feature4, dividerView, bullet2Feature5);
    }
    // getResourceName gives the package:type/name form, so a missing icon_view yields a message
    // ending in id/icon_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
