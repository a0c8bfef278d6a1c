/*
 * Binds a fragment layout with a ConstraintLayout root and fourteen child views, found by their
 * R.id constants. The children include closeMenu, the clearCynoRia and clearSts controls, the
 * etCynoRiaAV and stsEdit EditTexts with their hints and holders, a FloatingJsonKeyboard and a
 * LollipopFixedWebView. The inflate methods create the layout and call bind. bind resolves every
 * child and returns a binding only when all are present, otherwise it throws.
 */
package com.tormenia.fines.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.widget.EditText;

import com.tormenia.fines.R;
import com.tormenia.views.FloatingJsonKeyboard;
import com.tormenia.views.LollipopFixedWebView;

public final class FreeFragmentShtrafBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ImageView closeMenu;

  public final ImageView clearCynoRia;

  public final FrameLayout clearSts;

  public final EditText etCynoRiaAV;

  public final TextView cynoRiaHint;

  public final LinearLayout cynoRiaHolder;

  public final FloatingJsonKeyboard keyboard;

  public final LinearLayout stsHolder;

  public final TextView bottomText;

  public final EditText stsEdit;

  public final TextView stsHint;

  public final LinearLayout lowerPanel;

  public final FrameLayout footerFrame;

  public final LollipopFixedWebView webView;

  /**
   * The fields are assigned exactly as passed, with no checks. bind is the path that guarantees
   * every one is non-null and correctly typed.
   */
  public FreeFragmentShtrafBinding(ConstraintLayout root, ImageView closeMenu,
      ImageView clearCynoRia, FrameLayout clearSts,
      EditText etCynoRiaAV, TextView cynoRiaHint,
      LinearLayout cynoRiaHolder, FloatingJsonKeyboard keyboard,
      LinearLayout stsHolder, TextView bottomText,
      EditText stsEdit, TextView stsHint,
      LinearLayout lowerPanel, FrameLayout footerFrame,
      LollipopFixedWebView webView) {
    this.root = root;
    this.closeMenu = closeMenu;
    this.clearCynoRia = clearCynoRia;
    this.clearSts = clearSts;
    this.etCynoRiaAV = etCynoRiaAV;
    this.cynoRiaHint = cynoRiaHint;
    this.cynoRiaHolder = cynoRiaHolder;
    this.keyboard = keyboard;
    this.stsHolder = stsHolder;
    this.bottomText = bottomText;
    this.stsEdit = stsEdit;
    this.stsHint = stsHint;
    this.lowerPanel = lowerPanel;
    this.footerFrame = footerFrame;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FreeFragmentShtrafBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FreeFragmentShtrafBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so parent only supplies layout parameters. It is added
    // afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.free_fragment_shtraf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, from closeMenu to webView, and stop at the first id whose view
   * is absent. Only that first missing view is reported.
   */
  public static FreeFragmentShtrafBinding bind(View rootView) {
    int id;
    // A break from this labelled block skips the return and reaches the throw below, with id still
    // set to the failed lookup.
    missingId: {
      id = R.id.closeMenu;
      // The androidx helper returns null if no view below rootView has the id. Each cast is
      // unchecked, so a view of another class throws ClassCastException instead.
      ImageView closeMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeMenu == null) {
        break missingId;
      }

      id = R.id.clearCynoRia;
      ImageView clearCynoRia = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearCynoRia == null) {
        break missingId;
      }

      id = R.id.clearSts;
      // clearSts is typed as a FrameLayout, unlike clearCynoRia, which is an ImageView. The layout
      // must match these types for the casts to succeed.
      FrameLayout clearSts = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (clearSts == null) {
        break missingId;
      }

      id = R.id.etCynoRiaAV;
      EditText etCynoRiaAV = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCynoRiaAV == null) {
        break missingId;
      }

      id = R.id.cynoRiaHint;
      TextView cynoRiaHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cynoRiaHint == null) {
        break missingId;
      }

      id = R.id.cynoRiaHolder;
      LinearLayout cynoRiaHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cynoRiaHolder == null) {
        break missingId;
      }

      id = R.id.keyboard;
      FloatingJsonKeyboard keyboard = (FloatingJsonKeyboard) ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.stsHolder;
      LinearLayout stsHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stsHolder == null) {
        break missingId;
      }

      id = R.id.bottomText;
      TextView bottomText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.stsEdit;
      EditText stsEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (stsEdit == null) {
        break missingId;
      }

      id = R.id.stsHint;
      TextView stsHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stsHint == null) {
        break missingId;
      }

      id = R.id.lowerPanel;
      LinearLayout lowerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lowerPanel == null) {
        break missingId;
      }

      id = R.id.footerFrame;
      FrameLayout footerFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      id = R.id.webView;
      LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so bind fails on a layout whose top view is
      // any other class.
      return new FreeFragmentShtrafBinding((ConstraintLayout) rootView, closeMenu, clearCynoRia,
          clearSts, etCynoRiaAV, cynoRiaHint, cynoRiaHolder, keyboard, stsHolder, bottomText,
          stsEdit, stsHint, lowerPanel, footerFrame, webView);
    }
    // The numeric id is turned into its resource name, so the NullPointerException message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
