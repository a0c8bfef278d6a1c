/*
 * Inflates a dialog layout with no parent and keeps its LinearLayout root together with its single
 * EditText.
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

import ru.tordalia.lanrano.general.R;

/** Binds dialog_cynoria_enter: the plate input. */
public final class DialogCynoriaEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cynoriaInput;

  private DialogCynoriaEnterBinding(@NonNull LinearLayout rootView, @NonNull EditText cynoriaInput) {
    this.rootView = rootView;
    this.cynoriaInput = cynoriaInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCynoriaEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // Hands a parentless inflate to bind, so the dialog view stays detached and the caller decides
    // where it goes.
    return bind(inflater.inflate(R.layout.dialog_cynoria_enter, null, false));
  }

  @NonNull
  public static DialogCynoriaEnterBinding bind(@NonNull View rootView) {
    // The child is found with plain findViewById and the root is cast, so a layout whose root is
    // not a LinearLayout fails here with ClassCastException.
    return new DialogCynoriaEnterBinding((LinearLayout) rootView, rootView.findViewById(R.id.cynoriaInput));
  }
}
