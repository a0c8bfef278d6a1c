/*
 * Displays a list of TOResultItem objects in a RecyclerView, one row per item with six text
 * columns. setItems stores the caller's list and redraws every row. onBindViewHolder reads the
 * item at the row's position and writes its title and columns into the holder's views. A null list
 * shows no rows.
 */
package ru.tordalia.lanrano.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.TOResultItem;

import java.util.List;

import ru.likemobile.checkauto.R;

public class TOAdapter extends RecyclerView.Adapter<TOAdapter.ViewHolder>
{
   /**
    * Stored as given, so later changes the caller makes show only after setItems or another notify
    * call.
    */
   private List<TOResultItem> items;

   /**
    * Shared by all rows rather than read from an item; since only the blank check below assigns
    * it, the first bind sets it to "-" and every row's third column then shows "-".
    */
   private String item3Text = "";

   public TOAdapter(List<TOResultItem> items)
   {
      setItems(items);
   }

   public void setItems(List<TOResultItem> items)
   {
      this.items = items;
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
         .inflate(R.layout.item_to, viewGroup, false);
      return new ViewHolder(itemView);
   }

   @Override
   public void onBindViewHolder(ViewHolder viewHolder, int position)
   {
      TOResultItem item = this.items.get(position);
      // A null entry clears the recycled row so it shows nothing from before.
      if (item != null)
      {
         viewHolder.item1.setText(item.getTitle());
         viewHolder.item2.setText(item.getColumn1());
         if (TextUtils.isEmpty(this.item3Text.trim()))
            this.item3Text = "-";

         viewHolder.item3.setText(this.item3Text);

         // A blank or whitespace-only second column is shown as "-"; for example, "  " becomes "-"
         // while "12" is shown as is.
         String item4Text = (item.getColumn2());
         if (TextUtils.isEmpty(item4Text.trim()))
            item4Text = "-";

         viewHolder.item4.setText(item4Text);
         viewHolder.item5.setText(item.getColumn3());
         viewHolder.item6.setText(item.getColumn4());
      }
      else
      {
         viewHolder.item1.setText("");
         viewHolder.item2.setText("");
         viewHolder.item3.setText("");
         viewHolder.item4.setText("");
         viewHolder.item5.setText("");
         viewHolder.item6.setText("");
      }
   }

   public static class ViewHolder extends RecyclerView.ViewHolder
   {
      @BindView(R.id.item_1_value)
      TextView item1;
      @BindView(R.id.item_2_value)
      TextView item2;
      @BindView(R.id.item_3_value)
      TextView item3;
      @BindView(R.id.item_4_value)
      TextView item4;
      @BindView(R.id.item_5_value)
      TextView item5;
      @BindView(R.id.item_6_value)
      TextView item6;

      public ViewHolder(View itemView)
      {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }
   }
}
