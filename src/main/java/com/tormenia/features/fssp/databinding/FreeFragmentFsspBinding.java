/*
 * Binds twenty-five views under a ConstraintLayout root: edit fields, hint TextViews, LinearLayout
 * holders, icons, frames and labels. inflate inflates R.layout.free_fragment_fssp, attaches it
 * only on request, and calls bind. bind finds each view with ViewBindings.findChildViewById in
 * constructor-parameter order and returns a binding only when all are found. The first missing id
 * is reported through a NullPointerException that carries its resource name.
 */
package com.tormenia.features.fssp.databinding;

import com.tormenia.features.fssp.R;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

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


public final class FreeFragmentFsspBinding implements ViewBinding {
  /**
   * Set by bind to the view it was given, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView clearName;

  /**
   * A plain EditText rather than AppCompatEditText, unlike editName, editSurname and
   * editFatherName; inputBirthdate is typed the same way.
   */
  @NonNull
  public final EditText inputRegion;

  @NonNull
  public final ImageView closeMenu;

  @NonNull
  public final ImageView clearSurname;

  @NonNull
  public final ImageView clearFatherName;

  @NonNull
  public final ImageView calendarBirthdate;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final AppCompatEditText editName;

  @NonNull
  public final AppCompatEditText editSurname;

  @NonNull
  public final AppCompatEditText editFatherName;

  @NonNull
  public final TextView hintName;

  @NonNull
  public final TextView hintSurname;

  @NonNull
  public final TextView hintFatherName;

  @NonNull
  public final TextView hintBirthdate;

  @NonNull
  public final TextView hintRegion;

  @NonNull
  public final LinearLayout holderName;

  @NonNull
  public final LinearLayout holderSurname;

  @NonNull
  public final LinearLayout holderFatherName;

  @NonNull
  public final LinearLayout holderBirthdate;

  /**
   * Last of five LinearLayout holders, bound in the order name, surname, father name, birthdate,
   * region.
   */
  @NonNull
  public final LinearLayout holderRegion;

  @NonNull
  public final EditText inputBirthdate;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final LinearLayout sixthRow;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final TextView tvCheckAP;

  /**
   * Assigns the fields as given with no null checks; only bind guarantees that every argument is a
   * found view.
   */
  public FreeFragmentFsspBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView clearName, @NonNull EditText inputRegion, @NonNull ImageView closeMenu,
      @NonNull ImageView clearSurname, @NonNull ImageView clearFatherName, @NonNull ImageView calendarBirthdate,
      @NonNull FrameLayout iconFrame, @NonNull AppCompatEditText editName,
      @NonNull AppCompatEditText editSurname, @NonNull AppCompatEditText editFatherName,
      @NonNull TextView hintName, @NonNull TextView hintSurname, @NonNull TextView hintFatherName,
      @NonNull TextView hintBirthdate, @NonNull TextView hintRegion,
      @NonNull LinearLayout holderName, @NonNull LinearLayout holderSurname,
      @NonNull LinearLayout holderFatherName, @NonNull LinearLayout holderBirthdate,
      @NonNull LinearLayout holderRegion, @NonNull EditText inputBirthdate,
      @NonNull TextView sixthLabel, @NonNull LinearLayout sixthRow,
      @NonNull FrameLayout bottomFrame, @NonNull TextView tvCheckAP) {
    this.root = root;
    this.clearName = clearName;
    this.inputRegion = inputRegion;
    this.closeMenu = closeMenu;
    this.clearSurname = clearSurname;
    this.clearFatherName = clearFatherName;
    this.calendarBirthdate = calendarBirthdate;
    this.iconFrame = iconFrame;
    this.editName = editName;
    this.editSurname = editSurname;
    this.editFatherName = editFatherName;
    this.hintName = hintName;
    this.hintSurname = hintSurname;
    this.hintFatherName = hintFatherName;
    this.hintBirthdate = hintBirthdate;
    this.hintRegion = hintRegion;
    this.holderName = holderName;
    this.holderSurname = holderSurname;
    this.holderFatherName = holderFatherName;
    this.holderBirthdate = holderBirthdate;
    this.holderRegion = holderRegion;
    this.inputBirthdate = inputBirthdate;
    this.sixthLabel = sixthLabel;
    this.sixthRow = sixthRow;
    this.bottomFrame = bottomFrame;
    this.tvCheckAP = tvCheckAP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's layout attributes from XML produce no LayoutParams
   * until it is added to a container.
   */
  @NonNull
  public static FreeFragmentFsspBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeFragmentFsspBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here: the parent only supplies LayoutParams, and attaching happens in
    // the branch below.
    View root = inflater.inflate(R.layout.free_fragment_fssp, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeFragmentFsspBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // findChildViewById searches the children of rootView, not rootView itself, and returns null
    // when rootView is not a ViewGroup. A non-group root therefore fails at the first lookup, and
    // the message names clearName.
    missingId: {
      id = R.id.clearName;
      // The result is cast to the local's type. If a view with this id exists but is not an
      // ImageView, a ClassCastException is thrown instead of the missing-view error.
      ImageView clearName = ViewBindings.findChildViewById(rootView,id);
      if (clearName == null) {
        break missingId;
      }

      id = R.id.inputRegion;
      // When several views carry the same id, the match under the earliest child of rootView is
      // used.
      EditText inputRegion = ViewBindings.findChildViewById(rootView,id);
      if (inputRegion == null) {
        break missingId;
      }

      id = R.id.closeMenu;
      ImageView closeMenu = ViewBindings.findChildViewById(rootView,id);
      if (closeMenu == null) {
        break missingId;
      }

      id = R.id.clearSurname;
      ImageView clearSurname = ViewBindings.findChildViewById(rootView,id);
      if (clearSurname == null) {
        break missingId;
      }

      id = R.id.clearFatherName;
      ImageView clearFatherName = ViewBindings.findChildViewById(rootView,id);
      if (clearFatherName == null) {
        break missingId;
      }

      id = R.id.calendarBirthdate;
      ImageView calendarBirthdate = ViewBindings.findChildViewById(rootView,id);
      if (calendarBirthdate == null) {
        break missingId;
      }

      id = R.id.iconFrame;
      FrameLayout iconFrame = ViewBindings.findChildViewById(rootView,id);
      if (iconFrame == null) {
        break missingId;
      }

      id = R.id.editName;
      AppCompatEditText editName = ViewBindings.findChildViewById(rootView,id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editSurname;
      AppCompatEditText editSurname = ViewBindings.findChildViewById(rootView,id);
      if (editSurname == null) {
        break missingId;
      }

      id = R.id.editFatherName;
      AppCompatEditText editFatherName = ViewBindings.findChildViewById(rootView,id);
      if (editFatherName == null) {
        break missingId;
      }

      id = R.id.hintName;
      TextView hintName = ViewBindings.findChildViewById(rootView,id);
      if (hintName == null) {
        break missingId;
      }

      id = R.id.hintSurname;
      TextView hintSurname = ViewBindings.findChildViewById(rootView,id);
      if (hintSurname == null) {
        break missingId;
      }

      id = R.id.hintFatherName;
      TextView hintFatherName = ViewBindings.findChildViewById(rootView,id);
      if (hintFatherName == null) {
        break missingId;
      }

      id = R.id.hintBirthdate;
      TextView hintBirthdate = ViewBindings.findChildViewById(rootView,id);
      if (hintBirthdate == null) {
        break missingId;
      }

      id = R.id.hintRegion;
      TextView hintRegion = ViewBindings.findChildViewById(rootView,id);
      if (hintRegion == null) {
        break missingId;
      }

      id = R.id.holderName;
      LinearLayout holderName = ViewBindings.findChildViewById(rootView,id);
      if (holderName == null) {
        break missingId;
      }

      id = R.id.holderSurname;
      LinearLayout holderSurname = ViewBindings.findChildViewById(rootView,id);
      if (holderSurname == null) {
        break missingId;
      }

      id = R.id.holderFatherName;
      LinearLayout holderFatherName = ViewBindings.findChildViewById(rootView,id);
      if (holderFatherName == null) {
        break missingId;
      }

      id = R.id.holderBirthdate;
      LinearLayout holderBirthdate = ViewBindings.findChildViewById(rootView,id);
      if (holderBirthdate == null) {
        break missingId;
      }

      id = R.id.holderRegion;
      LinearLayout holderRegion = ViewBindings.findChildViewById(rootView,id);
      if (holderRegion == null) {
        break missingId;
      }

      // inputBirthdate is looked up after all five holders even though calendarBirthdate comes
      // much earlier; if both are missing, calendarBirthdate is the one reported.
      id = R.id.inputBirthdate;
      EditText inputBirthdate = ViewBindings.findChildViewById(rootView,id);
      if (inputBirthdate == null) {
        break missingId;
      }

      id = R.id.sixthLabel;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView,id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.sixthRow;
      LinearLayout sixthRow = ViewBindings.findChildViewById(rootView,id);
      if (sixthRow == null) {
        break missingId;
      }

      id = R.id.bottomFrame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView,id);
      if (bottomFrame == null) {
        break missingId;
      }

      // tvCheckAP is the last check, so a binding is built only after all twenty-five lookups have
      // returned non-null views.
      id = R.id.tvCheckAP;
      TextView tvCheckAP = ViewBindings.findChildViewById(rootView,id);
      if (tvCheckAP == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a ConstraintLayout; any other type throws
      // ClassCastException even after all lookups have succeeded.
      return new FreeFragmentFsspBinding((ConstraintLayout) rootView, clearName, inputRegion,
          closeMenu, clearSurname, clearFatherName, calendarBirthdate, iconFrame, editName, editSurname, editFatherName,
          hintName, hintSurname, hintFatherName, hintBirthdate, hintRegion, holderName, holderSurname,
          holderFatherName, holderBirthdate, holderRegion, inputBirthdate, sixthLabel, sixthRow, bottomFrame,
          tvCheckAP);
    }
    // getResourceName gives the full package:type/entry name of the failed id, for example the
    // tvCheckAP entry when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as NullPointerException and no partial binding is returned;
    // views already found are dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
