/*
 * Fills a card list row view from one of three item models: a loading placeholder, a bank card, or
 * an add-card button. present dispatches on the model type, and each branch sets view properties
 * and ends with update(). Card rows derive their title, subtitle and image through a
 * CardDetailsFormatter set up for card list items, using the injected Resources. They show the
 * constructor's markType accessory only when the model is marked. The Resources and markType are
 * fixed for the presenter's lifetime.
 */
package com.yandex.pay.core.ui.views.presenters

import android.content.res.Resources
import com.yandex.pay.core.ButtonDrawables
import com.yandex.pay.core.StringResources
import com.yandex.pay.core.extensions.isNightMode
import com.yandex.pay.core.ui.views.interfaces.ICardItemView
import com.yandex.pay.core.utils.CardDetailsFormatter
import model.BankCard

/**
 * [CardItemView] presenter logic class
 */
internal class CardItemPresenter(
    private val resources: Resources,
    private val markType: ICardItemView.AccessoryType
) {

    /**
     * View model.
     */
    sealed interface CardItemModel {

        /**
         * State of loading the payment method.
         */
        object Loading : CardItemModel

        /**
         * State of displaying a payment method.
         *
         * @property [card] Payment method model.
         * @property [marked] Highlighting the payment method.
         * @property [onClick] Payment method click event handler.
         */
        class Card(val card: BankCard, val marked: Boolean, val onClick: (BankCard) -> Unit) : CardItemModel

        /**
         * "Add new payment method" button.
         *
         * @property [title] Button title.
         * @property [onClick] Button click event handler.
         */
        class AddCard(val title: String, val onClick: () -> Unit) : CardItemModel
    }

    /**
     * Created once per presenter and shared by formatTitle and presentCard.
     */
    private val formatter = CardDetailsFormatter(CardDetailsFormatter.Context.CARD_LIST_ITEM)

    /**
     * Inserts the formatted card network name into the card_item_title string resource as its
     * format argument.
     */
    private fun formatTitle(card: BankCard): String {
        return resources.getString(StringResources.card_item_title, formatter.formatNetwork(resources, card.cardNetwork))
    }

    fun presentLoading(view: ICardItemView) {
        @Suppress("SENSELESS_COMPARISON")
        if (view !is ICardItemView) {
            throw IllegalStateException("Updating can be called only on objects implementing CRTP with UpdatingView")
        }

        with(view) {
            // Only loading and onClick change here; title, subtitle, image and accessory keep
            // whatever the view last held, and the other two present methods set loading back to
            // false.
            loading = true
            onClick = { }
            update()
        }
    }

    fun presentAddCard(data: CardItemModel.AddCard, view: ICardItemView) {
        @Suppress("SENSELESS_COMPARISON")
        if (view !is ICardItemView) {
            throw IllegalStateException("Updating can be called only on objects implementing CRTP with UpdatingView")
        }

        with(view) {
            loading = false
            title = data.title
            // The empty subtitle clears card details left from an earlier Card model presented on
            // the same view.
            subtitle = ""
            // This row gets no accessory, whatever markType is.
            accessoryType = ICardItemView.AccessoryType.None
            image = ButtonDrawables.add_card_icon
            onClick = data.onClick
            update()
        }
    }

    fun presentCard(data: CardItemModel.Card, view: ICardItemView) {
        val card = data.card
        @Suppress("SENSELESS_COMPARISON")
        if (view !is ICardItemView) {
            throw IllegalStateException("Updating can be called only on objects implementing CRTP with UpdatingView")
        }

        with(view) {
            loading = false
            title = formatTitle(card)
            subtitle = formatter.formatDetails(resources, card.details)
            // markType comes from the constructor, so every marked row of this presenter shows the
            // same accessory; unmarked rows get None.
            accessoryType = if (data.marked) markType else ICardItemView.AccessoryType.None
            // The image depends on the card network and also on whether the Resources
            // configuration is in night mode.
            image = formatter.cardImage(card.cardNetwork, resources.isNightMode())
            // Wraps the handler so it receives this row's card, which the closure captures when
            // the row is presented.
            onClick = { data.onClick(card) }
            update()
        }
    }

    fun present(data: CardItemModel, view: ICardItemView) {
        // The when is exhaustive over the sealed interface, so a new model type needs a branch
        // here.
        when (data) {
            is CardItemModel.Loading -> presentLoading(view)
            is CardItemModel.Card -> presentCard(data, view)
            is CardItemModel.AddCard -> presentAddCard(data, view)
        }
    }
}
