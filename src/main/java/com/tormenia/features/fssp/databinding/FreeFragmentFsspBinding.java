package com.tormenia.features.fssp.databinding;

import fssp.LayoutRes;
import com.tormenia.analytics.ViewIds;

import binding.Binding;
import binding.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.sapereaude.maskedEditText.MaskedEditText;

/**
 * Binding for free_fragment: a ConstraintLayout root and 25 child views. bind sets every field to
 * a found view or throws before construction.
 */
public final class FreeFragmentFsspBinding implements Binding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final AppCompatEditText firstEdit;

  @NonNull
  public final AppCompatEditText secondEdit;

  @NonNull
  public final AppCompatEditText thirdEdit;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final LinearLayout fourthRow;

  @NonNull
  public final LinearLayout fifthRow;

  @NonNull
  public final MaskedEditText maskedInput;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final LinearLayout sixthRow;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final TextView bottomLabel;

  /**
   * Parameters must stay in the order bind passes them. Five ImageView and six TextView parameters
   * share a type, so a swapped pair compiles and binds the wrong views.
   */
  public FreeFragmentFsspBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView clearIcon, @NonNull EditText inputField, @NonNull ImageView closeIcon,
      @NonNull ImageView helpIcon, @NonNull ImageView infoIcon, @NonNull ImageView leftIcon,
      @NonNull FrameLayout iconFrame, @NonNull AppCompatEditText firstEdit,
      @NonNull AppCompatEditText secondEdit, @NonNull AppCompatEditText thirdEdit,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel, @NonNull TextView fifthLabel,
      @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
      @NonNull LinearLayout thirdRow, @NonNull LinearLayout fourthRow,
      @NonNull LinearLayout fifthRow, @NonNull MaskedEditText maskedInput,
      @NonNull TextView sixthLabel, @NonNull LinearLayout sixthRow,
      @NonNull FrameLayout bottomFrame, @NonNull TextView bottomLabel) {
    this.root = root;
    this.clearIcon = clearIcon;
    this.inputField = inputField;
    this.closeIcon = closeIcon;
    this.helpIcon = helpIcon;
    this.infoIcon = infoIcon;
    this.leftIcon = leftIcon;
    this.iconFrame = iconFrame;
    this.firstEdit = firstEdit;
    this.secondEdit = secondEdit;
    this.thirdEdit = thirdEdit;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.maskedInput = maskedInput;
    this.sixthLabel = sixthLabel;
    this.sixthRow = sixthRow;
    this.bottomFrame = bottomFrame;
    this.bottomLabel = bottomLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FreeFragmentFsspBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and false: the root is not attached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeFragmentFsspBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params. Attaching is left
    // to the addView below.
    View root = inflater.inflate(LayoutRes.free_fragment, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeFragmentFsspBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Views are checked in field order and the block exits at the first one not found. Later views
    // are left unchecked, and only the first missing id appears in the message.
    missingId: {
      id = ViewIds.clearIcon;
      ImageView clearIcon = ViewFinder.find(rootView,id);
      if (clearIcon == null) {
        break missingId;
      }

      id = ViewIds.inputField;
      EditText inputField = ViewFinder.find(rootView,id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.closeIcon;
      ImageView closeIcon = ViewFinder.find(rootView,id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIds.helpIcon;
      ImageView helpIcon = ViewFinder.find(rootView,id);
      if (helpIcon == null) {
        break missingId;
      }

      id = ViewIds.infoIcon;
      ImageView infoIcon = ViewFinder.find(rootView,id);
      if (infoIcon == null) {
        break missingId;
      }

      id = ViewIds.leftIcon;
      ImageView leftIcon = ViewFinder.find(rootView,id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.iconFrame;
      FrameLayout iconFrame = ViewFinder.find(rootView,id);
      if (iconFrame == null) {
        break missingId;
      }

      id = ViewIds.firstEdit;
      AppCompatEditText firstEdit = ViewFinder.find(rootView,id);
      if (firstEdit == null) {
        break missingId;
      }

      id = ViewIds.secondEdit;
      AppCompatEditText secondEdit = ViewFinder.find(rootView,id);
      if (secondEdit == null) {
        break missingId;
      }

      id = ViewIds.thirdEdit;
      AppCompatEditText thirdEdit = ViewFinder.find(rootView,id);
      if (thirdEdit == null) {
        break missingId;
      }

      id = ViewIds.firstLabel;
      TextView firstLabel = ViewFinder.find(rootView,id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.secondLabel;
      TextView secondLabel = ViewFinder.find(rootView,id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.thirdLabel;
      TextView thirdLabel = ViewFinder.find(rootView,id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ViewIds.fourthLabel;
      TextView fourthLabel = ViewFinder.find(rootView,id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ViewIds.fifthLabel;
      TextView fifthLabel = ViewFinder.find(rootView,id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = ViewIds.firstRow;
      LinearLayout firstRow = ViewFinder.find(rootView,id);
      if (firstRow == null) {
        break missingId;
      }

      id = ViewIds.secondRow;
      LinearLayout secondRow = ViewFinder.find(rootView,id);
      if (secondRow == null) {
        break missingId;
      }

      id = ViewIds.thirdRow;
      LinearLayout thirdRow = ViewFinder.find(rootView,id);
      if (thirdRow == null) {
        break missingId;
      }

      id = ViewIds.fourthRow;
      LinearLayout fourthRow = ViewFinder.find(rootView,id);
      if (fourthRow == null) {
        break missingId;
      }

      id = ViewIds.fifthRow;
      LinearLayout fifthRow = ViewFinder.find(rootView,id);
      if (fifthRow == null) {
        break missingId;
      }

      id = ViewIds.maskedInput;
      MaskedEditText maskedInput = ViewFinder.find(rootView,id);
      if (maskedInput == null) {
        break missingId;
      }

      id = ViewIds.sixthLabel;
      TextView sixthLabel = ViewFinder.find(rootView,id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = ViewIds.sixthRow;
      LinearLayout sixthRow = ViewFinder.find(rootView,id);
      if (sixthRow == null) {
        break missingId;
      }

      id = ViewIds.bottomFrame;
      FrameLayout bottomFrame = ViewFinder.find(rootView,id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = ViewIds.bottomLabel;
      TextView bottomLabel = ViewFinder.find(rootView,id);
      if (bottomLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type makes this cast throw
      // ClassCastException.
      return new FreeFragmentFsspBinding((ConstraintLayout) rootView, clearIcon, inputField,
          closeIcon, helpIcon, infoIcon, leftIcon, iconFrame, firstEdit, secondEdit, thirdEdit,
          firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel, firstRow, secondRow,
          thirdRow, fourthRow, fifthRow, maskedInput, sixthLabel, sixthRow, bottomFrame,
          bottomLabel);
    }
    // getResourceName gives the readable package:type/name of id for the message. If id has no
    // resource, Resources.NotFoundException is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
