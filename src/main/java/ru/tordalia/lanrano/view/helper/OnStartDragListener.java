package ru.tordalia.lanrano.view.helper;

import androidx.recyclerview.widget.RecyclerView;

/** Starts dragging a list's row. */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
