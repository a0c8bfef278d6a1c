/*
 * Wraps an inflated lanmeno_details_gpt_expert_button layout so callers can reach its root and its
 * action view. The only way in is inflate, which inflates the layout and passes the resulting view
 * to the private constructor, and the constructor looks up action once.
 */
package com.tormenia.adapters.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tormenia.adapters.details.R;

/** Binds lanmeno_details_gpt_expert_button: the "ask the GPT expert" row. */
public final class LanmenoDetailsGptExpertButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View action;

  private LanmenoDetailsGptExpertButtonBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.action = rootView.findViewById(R.id.action);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LanmenoDetailsGptExpertButtonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true and parent is set, LayoutInflater.inflate returns parent rather
    // than the layout's root, so rootView and the search for action both start from the parent.
    return new LanmenoDetailsGptExpertButtonBinding(inflater.inflate(R.layout.lanmeno_details_gpt_expert_button, parent, attachToParent));
  }
}
