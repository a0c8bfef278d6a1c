/*
 * Inflates the quiz sale dialog and binds its description text and buy button, checked in that
 * order, failing with the resource name of the first missing one. Both inflate overloads go
 * through bind.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.tordalia.lanrano.general.R;

/** Binds the quiz's sale offer: its text and buy button. */
public final class UserQuizSaleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button action;

  private UserQuizSaleDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView description, @NonNull Button action) {
    this.rootView = rootView;
    this.description = description;
    this.action = action;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserQuizSaleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.user_quiz_sale_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserQuizSaleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserQuizSaleDialogBinding bind(@NonNull View rootView) {
    // id records the lookup in progress so the exception can name it; it is never left at 0 when
    // the throw is reached.
    int id = 0;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      // Reached only when description was found; if action is then missing, the message names
      // R.id.action.
      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }
      // The root cast requires a LinearLayout root, or ClassCastException is thrown.
      return new UserQuizSaleDialogBinding((LinearLayout) rootView, description, action);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
