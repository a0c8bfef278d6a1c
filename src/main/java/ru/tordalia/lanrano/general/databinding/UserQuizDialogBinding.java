/*
 * Inflates quiz A's dialog and binds seven child views: the title, the surname holder frame with
 * its hint, edit field and clear icon, the action button and the close text. bind looks them up in
 * that fixed order and throws on the first one missing, so the error names a single view even when
 * several are absent. Both inflate overloads delegate to bind.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.tordalia.lanrano.general.R;

/** Binds quiz A: its title, the name field with hint and clear icon, send and close. */
public final class UserQuizDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout holderSurname;

  @NonNull
  public final TextView hintSurname;

  @NonNull
  public final EditText editSurname;

  @NonNull
  public final ImageView clearSurname;

  @NonNull
  public final Button action;

  @NonNull
  public final TextView close;

  private UserQuizDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull FrameLayout holderSurname, @NonNull TextView hintSurname, @NonNull EditText editSurname, @NonNull ImageView clearSurname, @NonNull Button action, @NonNull TextView close) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.holderSurname = holderSurname;
    this.hintSurname = hintSurname;
    this.editSurname = editSurname;
    this.clearSurname = clearSurname;
    this.action = action;
    this.close = close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserQuizDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params; attaching is done next by hand and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.user_quiz_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserQuizDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserQuizDialogBinding bind(@NonNull View rootView) {
    // Starts at 0 but is set before every lookup, so at the throw it always holds a real id.
    int id = 0;
    // A break from any of the seven checks skips the return and falls to the throw after this
    // block.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      // holderSurname, hintSurname, editSurname and clearSurname are bound as four separate
      // fields; the layout must contain every one of them under the root.
      id = R.id.holder_surname;
      FrameLayout holderSurname = ViewBindings.findChildViewById(rootView, id);
      if (holderSurname == null) {
        break missingId;
      }
      id = R.id.hint_surname;
      TextView hintSurname = ViewBindings.findChildViewById(rootView, id);
      if (hintSurname == null) {
        break missingId;
      }
      id = R.id.edit_surname;
      EditText editSurname = ViewBindings.findChildViewById(rootView, id);
      if (editSurname == null) {
        break missingId;
      }
      id = R.id.clear_surname;
      // Example: if clear_surname is missing, the four earlier lookups succeeded, id equals
      // R.id.clear_surname and the message names it.
      ImageView clearSurname = ViewBindings.findChildViewById(rootView, id);
      if (clearSurname == null) {
        break missingId;
      }
      id = R.id.action;
      // A view with this id of another widget type throws ClassCastException here instead of
      // reaching the null check.
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      return new UserQuizDialogBinding((LinearLayout) rootView, tvTitle, holderSurname, hintSurname, editSurname, clearSurname, action, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
