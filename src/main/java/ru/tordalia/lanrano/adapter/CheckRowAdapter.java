/*
 * Subclasses supply each row's text and how an item leaves its store. The adapter reorders and
 * shrinks the list in place as the ItemTouchHelperAdapter callbacks arrive. A move swaps two items
 * and announces the move. A dismiss removes the item, hands it to delete and then announces the
 * removal.
 */
package ru.tordalia.lanrano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.view.helper.ItemTouchHelperAdapter;

/** A list of the checks kept on the device, a text row each; a swiped row is deleted from its store. */
public abstract class CheckRowAdapter<T> extends RecyclerView.Adapter<CheckRowAdapter.Row> implements ItemTouchHelperAdapter {

    private ArrayList<T> data = new ArrayList<>();

    /**
     * The list is kept by reference, not copied, so later moves and swipes also change the
     * caller's list.
     */
    public void setData(ArrayList<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    protected abstract String text(T item);

    protected abstract void delete(T item);

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        holder.text.setText(text(data.get(position)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // delete receives the item after it has left the list and before the row's removal is
        // announced.
        delete(data.remove(position));
        notifyItemRemoved(position);
    }

    static class Row extends RecyclerView.ViewHolder {
        final TextView text;

        Row(View view) {
            super(view);
            text = view.findViewById(R.id.my_check_item_text);
        }
    }
}
