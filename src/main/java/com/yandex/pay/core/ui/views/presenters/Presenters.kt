/*
 * Presenters copy a payload onto a view contract and then call update where the contract has one,
 * so the views draw only what they are given. The header switches between a root look and a back
 * button. The avatar shows either a user or nothing. The cards list turns each BankCard into a
 * CardItemState through CardItemPresenter.
 */
package com.yandex.pay.core.ui.views.presenters

import android.graphics.drawable.Drawable
import com.yandex.pay.core.ui.views.interfaces.ICardItemView
import contracts.AvatarViewContract
import contracts.CardsListContract
import contracts.IHeaderView
import model.BankCard

internal class HeaderPresenter {
    /** Root: logo and avatar; Close: a back button that runs [Close.onClose]. */
    sealed class Payload {
        object Root : Payload()
        class Close(val onClose: () -> Unit) : Payload()
    }

    fun present(payload: Payload, view: IHeaderView) {
        // The root flag and the back handler are set together: a Root payload clears
        // onBackButtonClick, and a Close payload sets root to false.
        view.root = payload is Payload.Root
        view.onBackButtonClick = (payload as? Payload.Close)?.onClose
        view.update()
    }
}

internal class AvatarPresenter {
    /** Empty: nobody known yet (a shimmer shows); Loaded: the user's name and avatar image. */
    sealed class Payload {
        object Empty : Payload()
        class Loaded(val name: String, val image: Drawable) : Payload()
    }

    fun present(payload: Payload, disabled: Boolean, view: AvatarViewContract) {
        // An Empty payload clears both the name and the image, instead of leaving the last user's.
        view.name = (payload as? Payload.Loaded)?.name.orEmpty()
        view.image = (payload as? Payload.Loaded)?.image
        view.disabled = disabled
        view.update()
    }
}

/** The values of one card row, which the list's adapter puts on a row view. */
internal class CardItemState : ICardItemView {
    override var title: String = ""
    override var subtitle: String = ""
    override var image: Int? = null
    override var accessoryType = ICardItemView.AccessoryType.None
    override var loading = false
    override var onClick: () -> Unit = {}
    /**
     * update does nothing here; the adapter reads these values later, when it binds a row.
     */
    override fun update() = Unit
}

internal class CardsListPresenter(private val itemPresenter: CardItemPresenter) {
    class Payload(
        val items: List<BankCard>,
        val selectedIndex: Int,
        val onItemClicked: (Int) -> Unit,
        val onAddCardClicked: () -> Unit,
    )

    fun present(payload: Payload, view: CardsListContract) {
        view.onCardClick = payload.onItemClicked
        view.onNewCardClick = payload.onAddCardClicked
        /**
         * Only the card at selectedIndex is marked selected, so an index outside the list, such as
         * -1, marks none. Each item's click calls onItemClicked with that item's own index.
         */
        view.cards = payload.items.mapIndexed { index, card ->
            CardItemState().also { itemPresenter.present(CardItemPresenter.CardItemModel.Card(card, index == payload.selectedIndex) { payload.onItemClicked(index) }, it) }
        }
        view.selectedIndex = payload.selectedIndex
    }
}
