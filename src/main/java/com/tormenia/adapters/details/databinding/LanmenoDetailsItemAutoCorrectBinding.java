/*
 * Holds an inflated lanmeno_details_item_auto_correct row and its two answer buttons, btnYes and
 * btnNo. Both are looked up by id once, when the binding is built. Callers get a binding only
 * through inflate, which inflates the layout with parent's parameters and passes the result to the
 * private constructor.
 */
package com.tormenia.adapters.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tormenia.adapters.details.R;

/** Binds lanmeno_details_item_auto_correct: the "right car?" row with its yes and no buttons. */
public final class LanmenoDetailsItemAutoCorrectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnYes;

  @NonNull
  public final View btnNo;

  private LanmenoDetailsItemAutoCorrectBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.btnYes = rootView.findViewById(R.id.btnYes);
    this.btnNo = rootView.findViewById(R.id.btnNo);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LanmenoDetailsItemAutoCorrectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a parent given, inflate hands back the parent, so both button
    // lookups then search from it.
    return new LanmenoDetailsItemAutoCorrectBinding(inflater.inflate(R.layout.lanmeno_details_item_auto_correct, parent, attachToParent));
  }
}
