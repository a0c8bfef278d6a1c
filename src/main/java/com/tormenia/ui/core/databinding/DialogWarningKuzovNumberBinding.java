/*
 * Binds the dialog_warning_kuzov_number layout. inflate creates the views, and bind looks up two
 * Buttons and a TextView by id and casts the root to LinearLayout. Lookups run in a fixed order
 * and stop at the first missing id, which is reported in a NullPointerException.
 */
package com.tormenia.ui.core.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.tordalia.lanrano.R;

public final class DialogWarningKuzovNumberBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView messageText;

  /**
   * Arguments are stored by position: the first Button becomes firstButton and the second becomes
   * secondButton. The two Buttons must keep bind's order, or the views swap without a compile
   * error.
   */
  public DialogWarningKuzovNumberBinding(@NonNull LinearLayout linearLayout,
      @NonNull Button button, @NonNull Button button2, @NonNull TextView textView) {
    rootLayout = linearLayout;
    firstButton = button;
    secondButton = button2;
    messageText = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogWarningKuzovNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningKuzovNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root, not the parent, is returned. With attachToParent
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_warning_kuzov_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningKuzovNumberBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      // button_correct_number is stored as firstButton, button_download_original as secondButton,
      // and dialog_message_text as messageText.
      id = R.id.button_correct_number;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.button_download_original;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.dialog_message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new DialogWarningKuzovNumberBinding((LinearLayout) rootView, firstButton, secondButton,
          messageText);
    }
    // id holds the last id tried, so if both buttons exist but dialog_message_text is absent, the
    // message names dialog_message_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
