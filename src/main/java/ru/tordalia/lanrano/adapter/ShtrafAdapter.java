/*
 * RecyclerView adapter for fine entries: onCreateViewHolder inflates an item_shtraf row, whose
 * holder constructor has Butter Knife bind ten text views and the string_stub text, and
 * onBindViewHolder passes each position to bind.
 */
package ru.tordalia.lanrano.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormenia.models.shtraf.ShtrafItem;

import java.util.ArrayList;

import ru.likemobile.checkauto.R;

public class ShtrafAdapter extends RecyclerView.Adapter<ShtrafAdapter.ViewHolder> {

    /**
     * A null list counts as empty in getItemCount.
     */
    private ArrayList<ShtrafItem> items;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.shtraf_item_title)
        TextView title;
        @BindView(R.id.shtraf_item_date)
        TextView date;
        @BindView(R.id.shtraf_item_state)
        TextView state;
        @BindView(R.id.shtraf_item_gos_num_title)
        TextView GRZNar;
        @BindView(R.id.shtraf_item_gos_num)
        TextView cynoRia;
        @BindView(R.id.shtraf_item_place_title)
        TextView MestoNar;
        @BindView(R.id.shtraf_item_place)
        TextView place;
        @BindView(R.id.shtraf_item_division)
        TextView division;
        @BindView(R.id.shtraf_item_post)
        TextView post;
        @BindView(R.id.shtraf_item_sum)
        TextView sum;
        /**
         * Filled from a string resource rather than a view, by the same ButterKnife.bind call.
         */
        @BindString(R.string.string_stub)
        String strStub;


        public ViewHolder(View v) {
            super(v);
            // ButterKnife.bind runs the generated ShtrafAdapter$ViewHolder_ViewBinding for this
            // holder, filling the fields above.
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public ShtrafAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ShtrafAdapter.ViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself; the parent is
     * still passed so the row gets its layout params.
     */
    public ShtrafAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shtraf, parent, false);
        return new ShtrafAdapter.ViewHolder(view);
    }

    /**
     * Called from onBindViewHolder with each holder and its adapter position.
     */
    public void bind(ShtrafAdapter.ViewHolder holder, int position) {
    }
}
