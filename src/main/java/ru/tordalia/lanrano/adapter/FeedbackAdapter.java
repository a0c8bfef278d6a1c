/*
 * RecyclerView adapter that shows feedback entries: setItems replaces the list and redraws it,
 * onCreateViewHolder inflates an item_feedback row whose text views Butter Knife binds in the
 * holder constructor, and bind fills them from the entry at that position. The VIN given to the
 * constructor is shown on every row.
 */
package ru.tordalia.lanrano.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;


import java.util.List;

import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.model.FeedbackModel;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    private List<FeedbackModel> items;
    private String vin;

    public FeedbackAdapter(String vin) {
        this.vin = vin;
    }

    public void setItems(List<FeedbackModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public FeedbackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FeedbackAdapter.ViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    public FeedbackAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the row take the parent's layout params while
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
        return new FeedbackAdapter.ViewHolder(view);
    }

    public void bind(FeedbackAdapter.ViewHolder holder, int position) {
        FeedbackModel item = items.get(position);

        // A null entry skips every setText call, so the row's views keep their current text.
        if (item != null) {
            holder.date.setText(item.getDate());
            holder.vin.setText(vin);
            holder.marka.setText(item.getMarka());
            holder.model.setText(item.getModel());
            // The reason is wrapped in the feedback_item_reason format string, with the row's
            // context supplying the resources.
            holder.reason.setText(holder.reason.getContext().getString(R.string.feedback_item_reason, item.getReason()));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.feedback_date_value)
        TextView date;
        @BindView(R.id.feedback_vin_value)
        TextView vin;
        @BindView(R.id.feedback_marka_value)
        TextView marka;
        @BindView(R.id.feedback_model_value)
        TextView model;
        @BindView(R.id.feedback_reason)
        TextView reason;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
