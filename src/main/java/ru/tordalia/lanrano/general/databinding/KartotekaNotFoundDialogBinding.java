/*
 * Inflates the kartoteka_not_found_dialog layout and binds its one required view, a TextView used
 * as the action, throwing with that view's resource name if it is absent.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.general.R;

/** Binds kartoteka_not_found_dialog: its message and the action button. */
public final class KartotekaNotFoundDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  private KartotekaNotFoundDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView action) {
    this.rootView = rootView;
    this.action = action;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KartotekaNotFoundDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from it; attaching,
    // if asked, is done by hand next and needs a non-null parent.
    View root = inflater.inflate(R.layout.kartoteka_not_found_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KartotekaNotFoundDialogBinding bind(@NonNull View rootView) {
    // Only one view is checked, so a plain if takes the place of the labeled block the other
    // bindings use; the root must be a LinearLayout or the cast below throws.
    int id = R.id.action;
    TextView action = ViewBindings.findChildViewById(rootView, id);
    if (action == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new KartotekaNotFoundDialogBinding((LinearLayout) rootView, action);
  }
}
