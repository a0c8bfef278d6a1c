/*
 * Wraps the captcha dialog layout. inflate builds the views with no parent and passes the root,
 * together with the image, wrong and input views, to the constructor. The binding keeps those four
 * references and nothing else.
 */
package com.tormenia.fines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tormenia.fines.R;

/** Binds dialog_lanmeno_catcha: the captcha's picture, the "wrong answer" label and the answer field. */
public final class DialogLanmenoCatchaBinding implements ViewBinding {
  public final LinearLayout root;

  public final ImageView image;

  public final TextView wrong;

  public final EditText input;

  private DialogLanmenoCatchaBinding(LinearLayout root, ImageView image, TextView wrong, EditText input) {
    this.root = root;
    this.image = image;
    this.wrong = wrong;
    this.input = input;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static DialogLanmenoCatchaBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into layout parameters,
    // because there is no parent to build them from.
    View root = inflater.inflate(R.layout.dialog_lanmeno_catcha, null, false);
    // Plain findViewById is used, so an id absent from the layout leaves that field null instead
    // of failing here, and a root that is not a LinearLayout throws ClassCastException.
    return new DialogLanmenoCatchaBinding((LinearLayout) root, root.findViewById(R.id.image),
        root.findViewById(R.id.wrong), root.findViewById(R.id.input));
  }
}
