package ru.tordalia.lanrano.view.helper;

/** A list whose rows can be moved by dragging and removed by swiping. */
public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
