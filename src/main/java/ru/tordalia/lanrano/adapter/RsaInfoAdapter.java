/*
 * RecyclerView adapter listing policy results: setItems stores the list, onCreateViewHolder
 * inflates an item_rsa row bound by Butter Knife, and bind writes the policy number, serial,
 * restriction label, unique id and company name of the result at that position into the row.
 */
package ru.tordalia.lanrano.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;


import java.util.ArrayList;

import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.model.rsa.RsaRequestResult;

public class RsaInfoAdapter extends RecyclerView.Adapter<RsaInfoAdapter.ViewHolder> {

    /**
     * Must be set through setItems before the adapter is asked for its count, since getItemCount
     * reads it directly.
     */
    private ArrayList<RsaRequestResult> items;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Non-static inner class, so every holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvNumberValue_AD)
        TextView tvNumberValue;
        @BindView(R.id.tvSerialValue_AD)
        TextView tvSerialValue;
        @BindView(R.id.tvRestrictValue_AD)
        TextView tvRestrictValue;
        @BindView(R.id.tvUnqValue_AD)
        TextView tvUnqValue;
        @BindView(R.id.tvCompanyValue_AD)
        TextView tvCompanyValue;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rsa, parent, false);
        return new ViewHolder(view);
    }

    public void bind(ViewHolder holder, int position) {
        RsaRequestResult item = items.get(position);

        // Concatenation with "" turns each value into text; a null becomes the text "null".
        holder.tvNumberValue.setText("" + item.getPolicyBsoNumber());
        holder.tvSerialValue.setText("" + item.getPolicyBsoSerial());
        // Restriction flag 0 shows "without restrictions" and 1 shows "with restrictions"; other
        // values set no text.
        if (item.getPolicyIsRestrict() == 0) {
            holder.tvRestrictValue.setText("без ограничений");
        }
        if (item.getPolicyIsRestrict() == 1) {
            holder.tvRestrictValue.setText("с ограничениями");
        }
        holder.tvUnqValue.setText("" + item.getPolicyUnqId());
        holder.tvCompanyValue.setText("" + item.getInsCompanyName());


    }

    /**
     * Stores the list without notifying the adapter, so a list already shown redraws only when the
     * caller triggers it.
     */
    public void setItems(ArrayList<RsaRequestResult> items) {
        this.items = items;
    }
}
