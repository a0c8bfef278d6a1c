/*
 * Gives typed access to the purchase sheet's two buttons and progress bar over a LinearLayout
 * root. inflate builds the layout and passes it to bind, which looks each view up in turn and
 * fails fast, naming the first one absent.
 */
package com.tormenia.pres.linksearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tormenia.pres.linksearch.R;

/** Binds the link search's purchase sheet: the month and forever buttons and the price progress. */
public final class DialogSearchLinkBuyBinding implements ViewBinding {
  /**
   * Private; callers reach the root through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button oneMonth;

  @NonNull
  public final Button forever;

  @NonNull
  public final ProgressBar month6progress;

  private DialogSearchLinkBuyBinding(@NonNull LinearLayout rootView, @NonNull Button oneMonth, @NonNull Button forever, @NonNull ProgressBar month6progress) {
    this.rootView = rootView;
    this.oneMonth = oneMonth;
    this.forever = forever;
    this.month6progress = month6progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchLinkBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies LayoutParams; attaching is left to
    // attachToParent, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_search_link_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the sheet with no parent and unattached, for a root the caller places itself.
   */
  @NonNull
  public static DialogSearchLinkBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchLinkBuyBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the missing view. For example, with
    // one_month found and forever absent, it holds R.id.forever and the message names that
    // resource.
    int id = 0;
    missingId: {
      id = R.id.one_month;
      Button oneMonth = ViewBindings.findChildViewById(rootView, id);
      if (oneMonth == null) {
        break missingId;
      }
      id = R.id.forever;
      Button forever = ViewBindings.findChildViewById(rootView, id);
      if (forever == null) {
        break missingId;
      }
      id = R.id.month6progress;
      ProgressBar month6progress = ViewBindings.findChildViewById(rootView, id);
      if (month6progress == null) {
        break missingId;
      }
      return new DialogSearchLinkBuyBinding((LinearLayout) rootView, oneMonth, forever, month6progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
