package ru.tordalia.lanrano.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.TOItem;

import java.util.List;

import ru.likemobile.checkauto.R;

/**
 * Shows one item_to row per TOItem, with each of the six text views taking one field.
 */
public class TOAdapter extends RecyclerView.Adapter<TOAdapter.ViewHolder>
{
   private List<TOItem> items;

   private String item3Text;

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
         .inflate(R.layout.item_to, viewGroup, false);
      return new ViewHolder(itemView);
   }

   @Override
   public void onBindViewHolder(ViewHolder viewHolder, int position)
   {
      TOItem item = this.items.get(position);
      // A null entry leaves the recycled row showing whatever it held before.
      if (item != null)
      {
         viewHolder.item1.setText(item.getItem1());
         viewHolder.item2.setText(item.getItem2());
         // item3Text is shared by all rows and is not read from the item. Once it is blank it is
         // replaced with "-", and every later row shows that.
         if (TextUtils.isEmpty(this.item3Text.trim()))
            this.item3Text = "-";

         viewHolder.item3.setText(this.item3Text);

         String item4Text = (item.getItem4());
         // Calling trim requires getItem4 to be non-null. Blank or whitespace-only text shows as
         // "-".
         if (TextUtils.isEmpty(item4Text.trim()))
            item4Text = "-";

         viewHolder.item4.setText(item4Text);
         viewHolder.item5.setText(item.getItem5());
         viewHolder.item6.setText(item.getItem6());
      }
   }

   public static class ViewHolder extends RecyclerView.ViewHolder
   {
      @BindView
      TextView item1;
      @BindView
      TextView item2;
      @BindView
      TextView item3;
      @BindView
      TextView item4;
      @BindView
      TextView item5;
      @BindView
      TextView item6;

      public ViewHolder(View itemView)
      {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }
   }
}
