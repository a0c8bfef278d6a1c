/*
 * Gives typed access to one VIN row's text view over a LinearLayout root. inflate creates the row,
 * against a parent for LayoutParams, and bind wraps a row that is already inflated.
 */
package com.tormenia.pres.linksearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tormenia.pres.linksearch.R;

/** Binds a row of the VIN choice: the VIN. */
public final class ItemVinProbabilityBinding implements ViewBinding {
  /**
   * Private; reached through getRoot, which returns this same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vinText;

  private ItemVinProbabilityBinding(@NonNull LinearLayout rootView, @NonNull TextView vinText) {
    this.rootView = rootView;
    this.vinText = vinText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVinProbabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vin_probability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same as inflate with no parent, so the row's own layout_ size attributes are not applied.
   */
  @NonNull
  public static ItemVinProbabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVinProbabilityBinding bind(@NonNull View rootView) {
    // id holds the id being looked up so the exception after the block can name it; it is
    // R.id.vin_text whenever the block is left by break.
    int id = 0;
    missingId: {
      id = R.id.vin_text;
      TextView vinText = ViewBindings.findChildViewById(rootView, id);
      if (vinText == null) {
        break missingId;
      }
      return new ItemVinProbabilityBinding((LinearLayout) rootView, vinText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
