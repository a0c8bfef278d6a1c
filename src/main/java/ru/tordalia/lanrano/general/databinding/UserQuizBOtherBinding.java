/*
 * Inflates user_quiz_b_other and binds its only EditText; every inflate ends in bind, which checks
 * the field before building the binding.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.tordalia.lanrano.general.R;

/** Binds quiz B's free answer: its text field. */
public final class UserQuizBOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit;

  private UserQuizBOtherBinding(@NonNull LinearLayout rootView, @NonNull EditText edit) {
    this.rootView = rootView;
    this.edit = edit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserQuizBOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout params only; attaching is manual and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.user_quiz_b_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserQuizBOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserQuizBOtherBinding bind(@NonNull View rootView) {
    // The labeled block holds a single lookup, so a break always means the edit field was missing
    // and id is R.id.edit.
    int id = 0;
    missingId: {
      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }
      // The root is cast here, so a layout whose root is not a LinearLayout throws
      // ClassCastException even after the field was found.
      return new UserQuizBOtherBinding((LinearLayout) rootView, edit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
