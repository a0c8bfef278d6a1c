package com.tormenia.fines.databinding;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.tormenia.fines.LayoutIds;
import com.tormenia.fines.ViewIds;
import com.tormenia.views.FloatingJsonKeyboard;
import com.tormenia.views.LollipopFixedWebView;

/**
 * Binds the fifteen views of the freeFragment layout. When bind builds it, every field is
 * non-null.
 */
public final class FreeFragmentShtrafBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final FrameLayout frameContainer;

  public final MaskedEditText maskedInput;

  public final TextView titleText;

  public final LinearLayout topPanel;

  public final FloatingJsonKeyboard keyboard;

  public final LinearLayout middlePanel;

  public final TextView bottomText;

  public final MaskedEditText secondMaskedInput;

  public final TextView thirdText;

  public final LinearLayout lowerPanel;

  public final FrameLayout footerFrame;

  public final LollipopFixedWebView webView;

  /**
   * The constructor checks nothing, so a direct caller must pass non-null views of the right
   * types.
   */
  public FreeFragmentShtrafBinding(ConstraintLayout root, ImageView firstImage,
      ImageView secondImage, FrameLayout frameContainer,
      MaskedEditText maskedInput, TextView titleText,
      LinearLayout topPanel, FloatingJsonKeyboard keyboard,
      LinearLayout middlePanel, TextView bottomText,
      MaskedEditText secondMaskedInput, TextView thirdText,
      LinearLayout lowerPanel, FrameLayout footerFrame,
      LollipopFixedWebView webView) {
    this.root = root;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.frameContainer = frameContainer;
    this.maskedInput = maskedInput;
    this.titleText = titleText;
    this.topPanel = topPanel;
    this.keyboard = keyboard;
    this.middlePanel = middlePanel;
    this.bottomText = bottomText;
    this.secondMaskedInput = secondMaskedInput;
    this.thirdText = thirdText;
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
    // Attach false lets the parent supply layout params without adding the view, so attaching
    // happens only when attachToParent asks for it. A null parent with attachToParent true makes
    // addView throw.
    View root = inflater.inflate(LayoutIds.freeFragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FreeFragmentShtrafBinding bind(View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break reports exactly the view that could not be
    // found. Lookups run in a fixed order, so if several views are absent, only the first one in
    // this order is named.
    missingId: {
      id = ViewIds.firstImage;
      // The cast throws ClassCastException if the view with this id has another type. The same
      // holds for every lookup below.
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.secondImage;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.maskedInput;
      MaskedEditText maskedInput = (MaskedEditText) ViewBindings.findChildViewById(rootView, id);
      if (maskedInput == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.topPanel;
      LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = ViewIds.keyboard;
      FloatingJsonKeyboard keyboard = (FloatingJsonKeyboard) ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = ViewIds.middlePanel;
      LinearLayout middlePanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (middlePanel == null) {
        break missingId;
      }

      id = ViewIds.bottomText;
      TextView bottomText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = ViewIds.secondMaskedInput;
      MaskedEditText secondMaskedInput = (MaskedEditText) ViewBindings.findChildViewById(rootView, id);
      if (secondMaskedInput == null) {
        break missingId;
      }

      id = ViewIds.thirdText;
      TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.lowerPanel;
      LinearLayout lowerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lowerPanel == null) {
        break missingId;
      }

      id = ViewIds.footerFrame;
      FrameLayout footerFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      id = ViewIds.webView;
      LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast fails unless the layout's top view is a ConstraintLayout.
      return new FreeFragmentShtrafBinding((ConstraintLayout) rootView, firstImage, secondImage,
          frameContainer, maskedInput, titleText, topPanel, keyboard, middlePanel, bottomText,
          secondMaskedInput, thirdText, lowerPanel, footerFrame, webView);
    }
    // getResourceName throws Resources.NotFoundException for an id with no resource name, which
    // replaces the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required id surfaces as a NullPointerException, not as an inflation
    // error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
