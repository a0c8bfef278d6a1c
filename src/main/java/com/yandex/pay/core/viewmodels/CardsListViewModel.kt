/*
 * Backs a card-picking list: it reads the cards state from the store owned by the parent
 * MainViewModel, gives presenters the payloads that draw the list and its close header, and turns
 * taps into store actions and analytics events. Tapping a card records a selection event,
 * dispatches SelectCardAction and then asks the parent to go back. Tapping add-card or the
 * header's close button goes through the parent. Factory builds only this class, from the injected
 * application, parent and analytics context.
 */
package com.yandex.pay.core.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.yandex.pay.core.actions.SelectCardAction
import com.yandex.pay.core.ui.views.interfaces.ICardItemView
import com.yandex.pay.core.ui.views.presenters.CardItemPresenter
import com.yandex.pay.core.ui.views.presenters.CardsListPresenter
import com.yandex.pay.core.ui.views.presenters.HeaderPresenter
import states.CardsState
import contracts.CardsListContract
import contracts.IHeaderView
import model.BankCard
import analytics.MetricaEvents
import analytics.PaymentContext
import stores.Store

internal class CardsListViewModel(
    application: Application,
    private val parentViewModel: MainViewModel,
    private val metrica: PaymentContext,
) : BaseViewModel(application) {
    /**
     * Read through the parent on every access, so this model and MainViewModel dispatch to and
     * observe the same store.
     */
    private val store: Store get() = parentViewModel.store

    /**
     * Snapshot of the current cards state; the !! throws if the cards LiveData has no value yet,
     * so every method reading it needs the state to be loaded first.
     */
    internal val state: CardsState get() = store.state.cardsState.value!!

    /**
     * Emits only when the selected index actually changes, not on every cards-state update.
     */
    val selectedIndex: LiveData<Int> = store.state.cardsState.map { it.selectedIndex }.distinctUntilChanged()

    private val headerPresenter: HeaderPresenter = HeaderPresenter()
    private val cardsListPresenter: CardsListPresenter = CardsListPresenter(
        CardItemPresenter(application.resources, ICardItemView.AccessoryType.Checkmark)
    )

    private fun dismissParent() {
        parentViewModel.goBackIfNoRoute()
    }

    fun closeWithBackButton() {
        metrica.track(MetricaEvents.CardsBack)
        dismissParent()
    }

    fun trackCardSelection(card: BankCard) {
        // Compared against the card at the currently selected index; a missing one counts as a difference
        val wasDeleted = (state.cards?.getOrNull(state.selectedIndex)?.id != card.id)
        val event = MetricaEvents.CardSelected(was_deleted = wasDeleted)
        metrica.track(event)
    }

    fun selectAddNewItem() {
        parentViewModel.dispatchFromCardsList(fromCardsList = true)
    }

    /**
     * Tracking runs before SelectCardAction so the event compares the tapped card with the
     * previous selection; e.g. if index 1 was selected and the card at index 1 is tapped again,
     * the ids match and wasDeleted is false.
     */
    fun selectItem(item: Int) {
        val card = state.cards!![item]
        trackCardSelection(card)
        store.dispatch(SelectCardAction(id = card.id))
        dismissParent()
    }

    /**
     * Method references bind the callbacks to this instance, so list taps reach selectItem and
     * selectAddNewItem; a null displayed list is shown as empty.
     */
    fun updateCardsList(view: CardsListContract) {
        val payload = CardsListPresenter.Payload(
            items = state.displayedCards ?: emptyList(),
            selectedIndex = state.displayedIndex,
            onItemClicked = ::selectItem,
            onAddCardClicked = ::selectAddNewItem,
        )
        cardsListPresenter.present(payload, view)
    }

    fun updateHeader(header: IHeaderView) {
        headerPresenter.present(HeaderPresenter.Payload.Close(::closeWithBackButton), header)
    }

    internal class Factory(
        private val application: Application,
        private val parentViewModel: MainViewModel,
        private val metrica: PaymentContext,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return when (modelClass) {
                CardsListViewModel::class.java -> CardsListViewModel(application, parentViewModel, metrica)
                else -> null
            } as T
        }
    }
}
