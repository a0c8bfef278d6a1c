/*
 * Fills the six column text views of a TOAdapter.ViewHolder from its row layout and clears them on
 * unbind. Each lookup throws an IllegalStateException naming the field when its id is missing or
 * is not a TextView. Calling unbind twice throws the same exception type.
 */
package ru.tordalia.lanrano.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class TOAdapter$ViewHolder_ViewBinding implements Unbinder
{
   private TOAdapter.ViewHolder target;

   public TOAdapter$ViewHolder_ViewBinding(TOAdapter.ViewHolder target, View source)
   {
      this.target = target;
      target.item1 = Utils.findRequiredViewAsType(source, R.id.item_1_value, "field 'item1'", TextView.class);
      target.item2 = Utils.findRequiredViewAsType(source, R.id.item_2_value, "field 'item2'", TextView.class);
      target.item3 = Utils.findRequiredViewAsType(source, R.id.item_3_value, "field 'item3'", TextView.class);
      target.item4 = Utils.findRequiredViewAsType(source, R.id.item_4_value, "field 'item4'", TextView.class);
      target.item5 = Utils.findRequiredViewAsType(source, R.id.item_5_value, "field 'item5'", TextView.class);
      target.item6 = Utils.findRequiredViewAsType(source, R.id.item_6_value, "field 'item6'", TextView.class);
   }

   @Override
   public void unbind()
   {
      TOAdapter.ViewHolder target = this.target;
      if (target == null)
         throw new IllegalStateException("Bindings already cleared.");
      // Dropping target first means any later unbind hits the check above instead of touching the
      // holder again.
      this.target = null;

      target.item1 = null;
      target.item2 = null;
      target.item3 = null;
      target.item4 = null;
      target.item5 = null;
      target.item6 = null;
   }
}
