/*
 * Inflates the VIN result screen's layout and holds its root, the nested toolbar binding and the
 * frame that receives the report fragment, so callers reach them without their own lookups.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.tordalia.lanrano.general.R;

/** Binds base_activity_vin_result: the toolbar and the report fragment's container. */
public final class BaseActivityVinResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewReportToolbarBinding toolbarLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  private BaseActivityVinResultBinding(@NonNull LinearLayout rootView,
      @NonNull ViewReportToolbarBinding toolbarLayout, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityVinResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root is not attached and gets no layout params from a
    // container; the caller adds it to the screen.
    View root = inflater.inflate(R.layout.base_activity_vin_result, null, false);
    // The root must be a LinearLayout, or this cast throws ClassCastException; the toolbar child
    // is wrapped by ViewReportToolbarBinding.bind instead of being stored as a bare view.
    return new BaseActivityVinResultBinding((LinearLayout) root,
        ViewReportToolbarBinding.bind(root.findViewById(R.id.toolbarLayout)),
        (FrameLayout) root.findViewById(R.id.fragment_container));
  }
}
