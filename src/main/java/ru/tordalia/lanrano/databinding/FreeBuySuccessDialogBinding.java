package ru.tordalia.lanrano.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ru.tordalia.lanrano.R;

/** Binds the purchase-success sheet: its close button. */
public final class FreeBuySuccessDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button action;

  private FreeBuySuccessDialogBinding(@NonNull LinearLayout rootView, @NonNull Button action) {
    this.rootView = rootView;
    this.action = action;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeBuySuccessDialogBinding bind(@NonNull View rootView) {
    int id = R.id.action;
    Button action = ViewBindings.findChildViewById(rootView, id);
    if (action == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FreeBuySuccessDialogBinding((LinearLayout) rootView, action);
  }
}
