/*
 * Binds the expert_report_debug layout to typed fields. inflate builds the view tree, and bind
 * finds four Switch children by id and hands them, with the root cast to LinearLayout, to the
 * constructor. Any missing child makes bind throw a NullPointerException naming that id, so a
 * caller gets either a binding with every field set or no binding.
 */
package com.tormenia.report.expert.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import ru.tordalia.lanrano.R;

public final class ExpertReportDebugBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Switch firstSwitch;

  @NonNull
  public final Switch secondSwitch;

  @NonNull
  public final Switch thirdSwitch;

  @NonNull
  public final Switch fourthSwitch;

  /**
   * Switches are stored by position, so they must arrive in the order bind finds them,
   * first_debug_switch through fourth_debug_switch; swapping two Switch arguments still compiles.
   */
  public ExpertReportDebugBinding(@NonNull LinearLayout linearLayout, @NonNull Switch switch_,
      @NonNull Switch switch2, @NonNull Switch switch3, @NonNull Switch switch4) {
    rootLayout = linearLayout;
    firstSwitch = switch_;
    secondSwitch = switch2;
    thirdSwitch = switch3;
    fourthSwitch = switch4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ExpertReportDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertReportDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the returned view is its own root rather
    // than the parent, while a given parent still supplies layout params. Attaching is done by
    // hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.expert_report_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertReportDebugBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.first_debug_switch;
      Switch firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.second_debug_switch;
      Switch secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.third_debug_switch;
      Switch thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = R.id.fourth_debug_switch;
      Switch fourthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fourthSwitch == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout fails here with
      // ClassCastException even after all four switches were found.
      return new ExpertReportDebugBinding((LinearLayout) rootView, firstSwitch, secondSwitch,
          thirdSwitch, fourthSwitch);
    }
    // Reached only through a break, so id still holds the failed lookup. For example, with the
    // third switch absent it is R.id.third_debug_switch, and getResourceName turns it into
    // package:id/third_debug_switch for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
