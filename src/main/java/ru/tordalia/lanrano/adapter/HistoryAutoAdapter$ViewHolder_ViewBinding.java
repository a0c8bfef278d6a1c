/*
 * Sets the title and value text views of a HistoryAutoAdapter.ViewHolder from its row view,
 * failing if either id is missing or is not a TextView. unbind nulls both fields and may run only
 * once; a second call throws IllegalStateException.
 */
package ru.tordalia.lanrano.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class HistoryAutoAdapter$ViewHolder_ViewBinding implements Unbinder
{
   private HistoryAutoAdapter.ViewHolder target;

   public HistoryAutoAdapter$ViewHolder_ViewBinding(HistoryAutoAdapter.ViewHolder target, View source)
   {
      this.target = target;
      target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
   }

   @Override
   public void unbind()
   {
      HistoryAutoAdapter.ViewHolder target = this.target;
      if (target == null)
         throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.title = null;
      target.value = null;
   }
}
