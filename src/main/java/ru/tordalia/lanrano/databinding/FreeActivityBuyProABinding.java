/*
 * Binds the free_activity_buy_pro_a layout, rooted at a ConstraintLayout, to a Button, three
 * LinearLayouts, a FrameLayout and six TextViews. bind looks them up by id in one fixed order and
 * passes them by position to the constructor. Parameter names, ids and field names follow three
 * different schemes. The first missing id stops bind with a NullPointerException that names it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.tordalia.lanrano.R;

public final class FreeActivityBuyProABinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from action_button.
   */
  @NonNull
  public final Button action;

  /**
   * firstPanel is the first_panel LinearLayout, mode1 is second_panel, and mode6 is third_panel.
   */
  @NonNull
  public final LinearLayout firstPanel;

  /**
   * Filled from the frame_layout id.
   */
  @NonNull
  public final FrameLayout closeMenu;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout mode1;

  /**
   * The text fields come from first_text_view through fifth_text_view. The first two follow
   * second_panel in bind's order, and the other three follow third_panel.
   */
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final LinearLayout mode6;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  /**
   * Parameter names match neither the ids nor the fields: buyButton becomes action, contentFrame
   * becomes closeMenu, messageText becomes titleText, and the bullet names fill mode1, mode6 and
   * the numbered text views. Storage is by position, so same-typed arguments can be swapped
   * without a compile error.
   */
  public FreeActivityBuyProABinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buyButton, @NonNull LinearLayout buyButtonPanel,
      @NonNull FrameLayout contentFrame, @NonNull TextView messageText,
      @NonNull LinearLayout bullet1Panel, @NonNull TextView bullet2Feature1,
      @NonNull TextView bullet2Feature2, @NonNull LinearLayout bullet2Panel,
      @NonNull TextView bullet2Feature3, @NonNull TextView bullet2Feature4,
      @NonNull TextView bullet2Feature5) {
    this.rootLayout = rootView;
    this.action = buyButton;
    this.firstPanel = buyButtonPanel;
    this.closeMenu = contentFrame;
    this.titleText = messageText;
    this.mode1 = bullet1Panel;
    this.firstTextView = bullet2Feature1;
    this.secondTextView = bullet2Feature2;
    this.mode6 = bullet2Panel;
    this.thirdTextView = bullet2Feature3;
    this.fourthTextView = bullet2Feature4;
    this.fifthTextView = bullet2Feature5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FreeActivityBuyProABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeActivityBuyProABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this layout's root, not the parent, is returned. With
    // attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.free_activity_buy_pro_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeActivityBuyProABinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      // action_button and first_panel are checked before frame_layout, so a layout missing both
      // action_button and frame_layout reports action_button.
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

      id = R.id.fifth_text_view;
      TextView bullet2Feature5 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2Feature5 == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout root is a ConstraintLayout.
      return new FreeActivityBuyProABinding((ConstraintLayout) rootView, buyButton, buyButtonPanel,
          contentFrame, messageText, bullet1Panel, bullet2Feature1, bullet2Feature2, bullet2Panel,
          bullet2Feature3, bullet2Feature4, bullet2Feature5);
    }
    // id is the failed lookup, for example R.id.fourth_text_view when only that view is missing,
    // and getResourceName gives its package:id/fourth_text_view form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
