/*
 * Sets the title text view of a CheckTextAdapter.ViewHolder from its row view and nulls it on
 * unbind; a second unbind throws IllegalStateException.
 */
package ru.tordalia.lanrano.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class CheckTextAdapter$ViewHolder_ViewBinding implements Unbinder
{
   private CheckTextAdapter.ViewHolder target;

   public CheckTextAdapter$ViewHolder_ViewBinding(CheckTextAdapter.ViewHolder target, View source)
   {
      this.target = target;
      // Throws if the row layout has no view with the title id or that view is not a TextView.
      target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
   }

   @Override
   public void unbind()
   {
      CheckTextAdapter.ViewHolder target = this.target;
      if (target == null)
         throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.title = null;
   }
}
