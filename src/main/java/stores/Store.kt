/*
 * Sends each action through the middleware list and then into reduce, which rewrites the
 * PaymentState and CardsState LiveData in AppState. Middleware i gets a NextMiddleware that
 * resumes at i + 1. A middleware that returns without calling next keeps that action from the
 * reducer, and it can dispatch new actions through the store.
 */
package stores

import androidx.lifecycle.MutableLiveData
import com.yandex.pay.core.actions.Action
import com.yandex.pay.core.actions.CardFetchedAction
import com.yandex.pay.core.actions.CardsLoadedAction
import com.yandex.pay.core.actions.CardsLoadingAction
import com.yandex.pay.core.actions.CardsRefreshAction
import com.yandex.pay.core.actions.CheckoutDoneAction
import com.yandex.pay.core.actions.ClearCardsAction
import com.yandex.pay.core.actions.ClearPaymentAction
import com.yandex.pay.core.actions.ClearPaymentStateAction
import com.yandex.pay.core.actions.ClearStateAction
import com.yandex.pay.core.actions.LoadCardsAction
import com.yandex.pay.core.actions.ProceedAction
import com.yandex.pay.core.actions.ResetAction
import com.yandex.pay.core.actions.SelectCardAction
import com.yandex.pay.core.actions.ShowErrorAction
import common.MainThreadRunner
import state.AppState
import states.CardsState
import states.PaymentState
import store.Dispatcher
import store.Middleware
import store.NextMiddleware

/** Runs each action through the middlewares, in order, and then the reducer; on the main thread. */
internal class Store(val state: AppState, private val middlewares: List<Middleware>) : Dispatcher {
    private val runner = MainThreadRunner()

    override fun dispatch(action: Action) = runner.execute { proceed(0, state, action) }

    /**
     * With two middlewares, indexes 0 and 1 handle the action, and index 2 finds none and reduces
     * whatever action reached it.
     */
    private fun proceed(index: Int, state: AppState, action: Action): Action =
        middlewares.getOrNull(index)?.handle(state, action, NextMiddleware { s, a -> proceed(index + 1, s, a) }, this)
            ?: action.also { reduce(state, it) }
}

private fun <T> MutableLiveData<T>.update(change: T.() -> T) {
    // Needs a current value; AppState seeds both LiveData, so the !! holds unless null is set
    // later.
    value = value!!.change()
}

internal fun reduce(state: AppState, action: Action) {
    val payment = state.paymentState
    val cardsState = state.cardsState
    when (action) {
        ResetAction, ClearStateAction -> {
            payment.value = PaymentState()
            cardsState.value = CardsState()
        }
        ClearPaymentAction, ClearPaymentStateAction -> payment.value = PaymentState()
        ClearCardsAction -> cardsState.value = CardsState()
        is LoadCardsAction -> if (action.startFirstRound) cardsState.update { copy(isCompleted = false) }
        CardsLoadingAction, CardsRefreshAction -> cardsState.update { copy(isCompleted = false) }
        is CardsLoadedAction -> cardsState.update {
            // Keeps the selection on the same card id: a selected card that is now at index 2
            // stays selected there, and one that has vanished falls back to index 0.
            val index = action.cards.indexOfFirst { it.id == selectedCard?.id }
            CardsState(action.cards, if (index >= 0) index else 0, true)
        }
        is CardFetchedAction -> cardsState.update {
            // Drops any card with the fetched id and appends the fetched card, so a refetched card
            // moves to the end; the selection is then found again by id.
            val newCards = cards.orEmpty().filter { it.id != action.card.id } + action.card
            val index = newCards.indexOfFirst { it.id == selectedCard?.id }
            copy(cards = newCards, selectedIndex = if (index >= 0) index else selectedIndex, isCompleted = true)
        }
        is SelectCardAction -> cardsState.update {
            val index = cards?.indexOfFirst { it.id == action.id } ?: -1
            // An unknown id uses fallbackIndex, else keeps the current index; an index out of
            // range makes selectedCard null.
            copy(selectedIndex = if (index >= 0) index else action.fallbackIndex ?: selectedIndex)
        }
        is ProceedAction -> payment.update { copy(checkingOut = true, error = null) }
        is CheckoutDoneAction -> payment.update { copy(checkingOut = false, result = action.result) }
        is ShowErrorAction -> {
            payment.update { copy(checkingOut = false, error = action.errorPayload) }
            // Also ends a pending card load, so a failed first load stops hiding the list.
            cardsState.update { copy(isCompleted = true) }
        }
    }
}
