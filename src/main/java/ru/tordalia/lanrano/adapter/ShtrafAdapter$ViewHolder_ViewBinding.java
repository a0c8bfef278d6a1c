/*
 * Butter Knife binding for ShtrafAdapter.ViewHolder: the constructor looks up ten text views under
 * the row view and assigns them to the holder's fields, then loads the string_stub resource into
 * strStub through the row's context. unbind releases the target and nulls the ten view fields.
 */
package ru.tordalia.lanrano.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class ShtrafAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShtrafAdapter.ViewHolder target;

  public ShtrafAdapter$ViewHolder_ViewBinding(ShtrafAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookups are optional: an id missing from item_shtraf leaves its field null rather than
    // throwing.
    target.title = Utils.findOptionalViewAsType(source, R.id.shtraf_item_title, "field 'title'", TextView.class);
    target.date = Utils.findOptionalViewAsType(source, R.id.shtraf_item_date, "field 'date'", TextView.class);
    target.state = Utils.findOptionalViewAsType(source, R.id.shtraf_item_state, "field 'state'", TextView.class);
    target.GRZNar = Utils.findOptionalViewAsType(source, R.id.shtraf_item_gos_num_title, "field 'GRZNar'", TextView.class);
    target.cynoRia = Utils.findOptionalViewAsType(source, R.id.shtraf_item_gos_num, "field 'cynoRia'", TextView.class);
    target.MestoNar = Utils.findOptionalViewAsType(source, R.id.shtraf_item_place_title, "field 'MestoNar'", TextView.class);
    target.place = Utils.findOptionalViewAsType(source, R.id.shtraf_item_place, "field 'place'", TextView.class);
    target.division = Utils.findOptionalViewAsType(source, R.id.shtraf_item_division, "field 'division'", TextView.class);
    target.post = Utils.findOptionalViewAsType(source, R.id.shtraf_item_post, "field 'post'", TextView.class);
    target.sum = Utils.findOptionalViewAsType(source, R.id.shtraf_item_sum, "field 'sum'", TextView.class);

    // The string comes from the row view's context, so it follows that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.strStub = res.getString(R.string.string_stub);
  }

  @Override
  public void unbind() {
    ShtrafAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding released; calling unbind again throws.
    this.target = null;

    // strStub is a plain string, not a view, and is left as loaded.
    target.title = null;
    target.date = null;
    target.state = null;
    target.GRZNar = null;
    target.cynoRia = null;
    target.MestoNar = null;
    target.place = null;
    target.division = null;
    target.post = null;
    target.sum = null;
  }
}
