/*
 * Shows an array of strings in a RecyclerView, one simple text row per string, in array order.
 * setItems copies the array into a SparseArray keyed by index and redraws every row.
 * onBindViewHolder looks the row's position up in that map. Each ViewHolder binds its title view
 * through ButterKnife when it is created.
 */
package ru.tordalia.lanrano.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.likemobile.checkauto.R;

public class CheckTextAdapter extends RecyclerView.Adapter<CheckTextAdapter.ViewHolder>
{
   private SparseArray<String> items = new SparseArray<>();

   public CheckTextAdapter(String[] items)
   {
      setItems(items);
   }

   public void setItems(String[] items)
   {
      // A fresh map replaces the old one instead of being added to, so setItems(null) empties the
      // list; for {"A", "B"} the keys are 0 and 1, matching the row positions.
      this.items = new SparseArray<>();
      if (items != null)
      {
         for (int i = 0; i < items.length; i++)
         {
            this.items.put(i, items[i]);
         }
      }
      notifyDataSetChanged();
   }

   @Override
   public int getItemCount()
   {
      return items == null ? 0 : items.size();
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
   {
      View itemView = LayoutInflater
         .from(viewGroup.getContext())
         .inflate(R.layout.item_check_simple_text, viewGroup, false);
      return new ViewHolder(itemView);
   }

   @Override
   public void onBindViewHolder(ViewHolder viewHolder, int position)
   {
      String item = items.get(position);
      viewHolder.title.setText(item);
   }

   public static class ViewHolder extends RecyclerView.ViewHolder
   {
      @BindView(R.id.title)
      TextView title;

      public ViewHolder(View itemView)
      {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }
   }
}
