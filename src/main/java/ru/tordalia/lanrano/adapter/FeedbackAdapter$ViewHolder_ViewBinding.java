/*
 * Butter Knife binding for FeedbackAdapter.ViewHolder: the constructor fills the holder's five
 * text fields with views looked up by id under the row view, and unbind clears the target
 * reference and all five fields.
 */
package ru.tordalia.lanrano.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class FeedbackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.ViewHolder target;

  public FeedbackAdapter$ViewHolder_ViewBinding(FeedbackAdapter.ViewHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType leaves a field null rather than throwing when its id is missing from
    // the row layout.
    target.date = Utils.findOptionalViewAsType(source, R.id.feedback_date_value, "field 'date'", TextView.class);
    target.vin = Utils.findOptionalViewAsType(source, R.id.feedback_vin_value, "field 'vin'", TextView.class);
    target.marka = Utils.findOptionalViewAsType(source, R.id.feedback_marka_value, "field 'marka'", TextView.class);
    target.model = Utils.findOptionalViewAsType(source, R.id.feedback_model_value, "field 'model'", TextView.class);
    target.reason = Utils.findOptionalViewAsType(source, R.id.feedback_reason, "field 'reason'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackAdapter.ViewHolder target = this.target;
    // The cleared target marks the binding as released, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.vin = null;
    target.marka = null;
    target.model = null;
    target.reason = null;
  }
}
