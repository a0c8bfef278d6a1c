/*
 * Gives typed access to the VIN choice dialog's list over a LinearLayout root; inflate builds the
 * layout and bind resolves its one child view.
 */
package com.tormenia.pres.linksearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tormenia.pres.linksearch.R;

/** Binds the VIN choice dialog: the list of VINs. */
public final class DialogVinProbabilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView vinList;

  private DialogVinProbabilityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView vinList) {
    this.rootView = rootView;
    this.vinList = vinList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVinProbabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so parent only lends LayoutParams. With attachToParent true the
    // root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_vin_probability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVinProbabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * rootView must be a LinearLayout; another root type fails the cast with ClassCastException.
   */
  @NonNull
  public static DialogVinProbabilityBinding bind(@NonNull View rootView) {
    int id = 0;
    // A missing vin_list breaks out of this block to the throw below, which names the resource
    // held in id.
    missingId: {
      id = R.id.vin_list;
      RecyclerView vinList = ViewBindings.findChildViewById(rootView, id);
      if (vinList == null) {
        break missingId;
      }
      return new DialogVinProbabilityBinding((LinearLayout) rootView, vinList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
