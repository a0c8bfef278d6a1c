/*
 * Adapts the card list's contract to a RecyclerView. Each card's row values are copied onto a
 * reused row view, and one extra row at the end adds a new card. Taps go to the contract's
 * handlers, so the list's owner decides what each tap does.
 */
package com.yandex.pay.core.ui.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pay.core.ButtonDrawables
import com.yandex.pay.core.R
import com.yandex.pay.core.databinding.YandexpayCardListItemBinding
import com.yandex.pay.core.ui.views.interfaces.ICardItemView
import contracts.CardsListContract

/** The rows of the card list: one per card, then "add a card". */
internal class CardsAdapter(private val list: CardsListContract) : RecyclerView.Adapter<CardsAdapter.Holder>() {
    class Holder(val binding: YandexpayCardListItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The extra row is the add-card row, so an empty card list still shows one row.
     */
    override fun getItemCount() = list.cards.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(YandexpayCardListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = holder.binding.cardItem
        // getOrNull gives null only at the last position, where position equals cards.size; for
        // example, with 2 cards, position 2 is the add-card row.
        val card = list.cards.getOrNull(position)
        if (card != null) {
            row.title = card.title
            row.subtitle = card.subtitle
            row.image = card.image
            row.accessoryType = card.accessoryType
            row.loading = card.loading
            row.onClick = { list.onCardClick(position) }
        } else {
            // Every field is set again because row views are reused; otherwise values left over
            // from a card row would show on this one.
            row.title = row.context.getString(R.string.payment_card_list_new_card_action)
            row.subtitle = ""
            row.image = ButtonDrawables.add_card_icon
            row.accessoryType = ICardItemView.AccessoryType.None
            row.loading = false
            row.onClick = list.onNewCardClick
        }
        row.update()
    }
}
