/*
 * Turns a CarReport's registration history into a list of label and value rows for a RecyclerView.
 * setData fills a SparseArray with date, brand, model, year, a fixed resource string, an optional
 * plate number and the record count. onBindViewHolder pairs each value with a label from the
 * history_fields string array. The label it picks depends on how many rows setData produced, so
 * the two methods must keep the same row order.
 */
package ru.tordalia.lanrano.adapter;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.CarReport.CarInfo;
import com.example.CarReport;
import com.example.CarReport.PlateInfo;

import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.model.history.HistoryResponse;

public class HistoryAutoAdapter extends RecyclerView.Adapter<HistoryAutoAdapter.ViewHolder>
{
   /**
    * Row labels indexed by position; the binder reads entries 0 to 6.
    */
   private String[] fieldNames;
   private SparseArray<String> items;
   private Context mContext;

   public HistoryAutoAdapter(Context mContext, CarReport report)
   {
      this.mContext = mContext;
      items = new SparseArray<>();
      Resources resources = mContext.getResources();
      fieldNames = resources.getStringArray(R.array.history_fields);
      setData(report);
   }

   /** The registration history of an old back end's GIBDD answer. */
   public HistoryAutoAdapter(Context mContext, HistoryResponse historyResponse)
   {
      this(mContext, historyResponse.getReport());
   }

   public void setData(CarReport carReport)
   {
      this.items = new SparseArray<>();
      // A null report or context leaves the list empty without calling notifyDataSetChanged.
      if (carReport != null && mContext != null)
      {
         CarInfo carIden = carReport.getHistory().getCarInfo();

         items.put(0, carIden.getDate());
         items.put(1, carIden.getBrand());
         items.put(2, carIden.getModel());
         items.put(3, carIden.getYear());
         // Row 4 is text taken from resources, not from the report.
         items.put(4, mContext.getString(R.string.expert_new_screen_history_fucking_hak_rul));

         // The plate number row is only present when a number is known
         int pos = 5;
         PlateInfo plateInfo = carReport.getHistory().getPlateInfo();
         if (plateInfo != null && !TextUtils.isEmpty(plateInfo.getNumber()))
         {
            items.put(5, plateInfo.getNumber());
            pos++;
         }
         // The record count lands at row 5 without a plate and at row 6 with one; for example,
         // with a known plate and 3 records there are 7 rows and the last one shows "3".
         items.put(pos, "" + carReport.getHistory().getRecordList().getItems().size());

         notifyDataSetChanged();

      }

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
         .inflate(R.layout.item_history, viewGroup, false);
      return new ViewHolder(itemView);
   }

   @Override
   public void onBindViewHolder(ViewHolder viewHolder, int position)
   {
      // Without a plate number row, the last row takes the title after it
      if (getItemCount() == 6 && position == 5)
         viewHolder.title.setText(fieldNames[6]);
      else
         viewHolder.title.setText(fieldNames[position]);

      viewHolder.value.setText(items.get(position));
   }

   public static class ViewHolder extends RecyclerView.ViewHolder
   {
      @BindView(R.id.title)
      TextView title;
      @BindView(R.id.value)
      TextView value;

      public ViewHolder(View itemView)
      {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }
   }
}
