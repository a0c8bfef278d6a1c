/*
 * Butter Knife binding for RsaInfoAdapter.ViewHolder: the constructor assigns the five text views
 * with _AD ids under the row view to the holder's fields, and unbind drops the target and sets
 * those fields back to null.
 */
package ru.tordalia.lanrano.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class RsaInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RsaInfoAdapter.ViewHolder target;

  public RsaInfoAdapter$ViewHolder_ViewBinding(RsaInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is optional, so an id absent from the layout leaves its field null instead of
    // throwing.
    target.tvNumberValue = Utils.findOptionalViewAsType(source, R.id.tvNumberValue_AD, "field 'tvNumberValue'", TextView.class);
    target.tvSerialValue = Utils.findOptionalViewAsType(source, R.id.tvSerialValue_AD, "field 'tvSerialValue'", TextView.class);
    target.tvRestrictValue = Utils.findOptionalViewAsType(source, R.id.tvRestrictValue_AD, "field 'tvRestrictValue'", TextView.class);
    target.tvUnqValue = Utils.findOptionalViewAsType(source, R.id.tvUnqValue_AD, "field 'tvUnqValue'", TextView.class);
    target.tvCompanyValue = Utils.findOptionalViewAsType(source, R.id.tvCompanyValue_AD, "field 'tvCompanyValue'", TextView.class);
  }

  @Override
  public void unbind() {
    RsaInfoAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumberValue = null;
    target.tvSerialValue = null;
    target.tvRestrictValue = null;
    target.tvUnqValue = null;
    target.tvCompanyValue = null;
  }
}
