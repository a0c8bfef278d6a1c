package com.yandex.pay.core.ui.views

import contracts.CardsListContract
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pay.core.ui.fragments.CardsAdapter
import com.yandex.pay.core.ui.views.interfaces.ICardItemView

/**
 * Common user interface component for [RecyclerView] with [ICardItemView] adapter.
 * You can configure a list's selection and set click listeners for the list and for adding a new card.
 */
internal class CardsListView(
    private val recyclerView: RecyclerView
) : CardsListContract {

    override var selectedIndex: Int = 0
        set(value) {
            val oldSelected = field
            val newSelected = value

            // The value is stored before any early return, so an adapter attached later still
            // reads the current selection.
            field = newSelected

            if (oldSelected == newSelected) {
                return
            }

            val adapter = recyclerView.adapter
                ?: return

            adapter.apply {
                // Both rows are rebound, so the old row loses its selected state and the new one
                // gains it.
                notifyItemChanged(oldSelected)
                notifyItemChanged(newSelected)
            }
        }

    override var cards: List<ICardItemView> = listOf()
        set(value) {
            field = value

            val adapter = recyclerView.adapter
                ?: return

            // Rebinds the whole list because the old and new lists are not compared.
            adapter.notifyDataSetChanged()
        }

    override var onCardClick: (Int) -> Unit = {}

    override var onNewCardClick: () -> Unit = {}

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The adapter is given this object rather than a copy of the data.
        recyclerView.adapter = CardsAdapter(this)
    }
}
