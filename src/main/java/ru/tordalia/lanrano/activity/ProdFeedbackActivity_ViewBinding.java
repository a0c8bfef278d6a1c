/*
 * Fills ProdFeedbackActivity's feedbackList with the required RecyclerView from the layout root
 * and clears it on unbind; unbinding twice throws IllegalStateException.
 */
package ru.tordalia.lanrano.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class ProdFeedbackActivity_ViewBinding implements Unbinder {
  private ProdFeedbackActivity target;

  public ProdFeedbackActivity_ViewBinding(ProdFeedbackActivity target, View source) {
    this.target = target;

    // Throws while binding if the layout lacks feedback_list or that view is not a RecyclerView.
    target.feedbackList = Utils.findRequiredViewAsType(source, R.id.feedback_list, "field 'feedbackList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProdFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackList = null;
  }
}
