/*
 * Inflates the quiz B dialog and binds its five answer buttons, action1 through action5, checking
 * them in that order and throwing on the first one the layout lacks. Both inflate overloads end in
 * bind; the one-argument form inflates detached.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.tordalia.lanrano.general.R;

/** Binds quiz B: its five answers. */
public final class UserQuizBDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button action1;

  @NonNull
  public final Button action2;

  @NonNull
  public final Button action3;

  @NonNull
  public final Button action4;

  @NonNull
  public final Button action5;

  private UserQuizBDialogBinding(@NonNull LinearLayout rootView, @NonNull Button action1, @NonNull Button action2, @NonNull Button action3, @NonNull Button action4, @NonNull Button action5) {
    this.rootView = rootView;
    this.action1 = action1;
    this.action2 = action2;
    this.action3 = action3;
    this.action4 = action4;
    this.action5 = action5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserQuizBDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.user_quiz_b_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserQuizBDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserQuizBDialogBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the throw can name the missing button.
    int id = 0;
    // Each break skips the return below and reaches the throw; the constructor runs only after all
    // five buttons are found.
    missingId: {
      id = R.id.action1;
      // A view with this id that is not a Button fails with ClassCastException on assignment,
      // before the null check.
      Button action1 = ViewBindings.findChildViewById(rootView, id);
      if (action1 == null) {
        break missingId;
      }
      id = R.id.action2;
      Button action2 = ViewBindings.findChildViewById(rootView, id);
      if (action2 == null) {
        break missingId;
      }
      id = R.id.action3;
      Button action3 = ViewBindings.findChildViewById(rootView, id);
      if (action3 == null) {
        break missingId;
      }
      id = R.id.action4;
      Button action4 = ViewBindings.findChildViewById(rootView, id);
      if (action4 == null) {
        break missingId;
      }
      id = R.id.action5;
      Button action5 = ViewBindings.findChildViewById(rootView, id);
      if (action5 == null) {
        break missingId;
      }
      return new UserQuizBDialogBinding((LinearLayout) rootView, action1, action2, action3, action4, action5);
    }
    // Example: action1 to action3 are found and action4 is null; id is still R.id.action4, so the
    // message names action4 even if action5 is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
