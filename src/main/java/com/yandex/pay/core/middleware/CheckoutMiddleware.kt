/*
 * Two store middlewares. One starts checkout after a ProceedAction; the other handles signing out
 * on ClearUserAction. Checkout runs after the rest of the chain has handled the action, and it
 * reads the selected card from the state it was given. Sign-out clears the session and navigates
 * before the action goes any further down the chain.
 */
package com.yandex.pay.core.middleware

import com.yandex.pay.core.XPlatApi
import com.yandex.pay.core.actions.Action
import com.yandex.pay.core.actions.CheckoutActions
import com.yandex.pay.core.actions.ClearUserAction
import com.yandex.pay.core.actions.ProceedAction
import com.yandex.pay.core.actions.ShowErrorAction
import com.yandex.pay.core.navigation.Router
import com.yandex.pay.core.navigation.Screen
import com.yandex.pay.core.ui.fragments.AuthorizationFragment
import common.Text
import errors.ErrorPayload
import model.CheckoutData
import model.Session
import state.AppState
import storage.SessionStore
import store.Dispatcher
import store.Middleware
import store.NextMiddleware

/** A validated order (ProceedAction) is checked out with the selected card; a failure shows as the payment's error. */
internal class CheckoutMiddleware(private val api: () -> XPlatApi) : Middleware {
    override fun handle(state: AppState, action: Action, next: NextMiddleware, dispatch: Dispatcher): Action {
        // The action goes down the chain first, so the reducer sees ProceedAction before any
        // checkout action is dispatched. The chain's result is returned unchanged.
        val handled = next.proceed(state, action)
        if (action is ProceedAction) {
            val failed: (Throwable) -> Unit = { dispatch(ShowErrorAction(ErrorPayload.PayStateValue(Text.of(it.localizedMessage), it))) }
            // The card is read from the state passed to handle, not from any state the chain may
            // have produced.
            val card = state.cardsState.value?.selectedCard
            if (card == null) {
                // With no selected card, a generic error without details is shown and the back end
                // is not called.
                dispatch(ShowErrorAction(ErrorPayload.Other(null)))
            } else {
                // Building the API can throw, for example an AuthorizationException when nobody is
                // signed in. That error takes the same path as a failed checkout.
                runCatching { api() }.onSuccess {
                    dispatch(CheckoutActions.Checkout.create(CheckoutData(card.id, action.paymentData.paymentSheet), it, dispatch, failed))
                }.onFailure(failed)
            }
        }
        return handled
    }
}

/** Signing out (ClearUserAction) forgets the session and opens the sign-in screen. */
internal class SessionMiddleware(private val sessionStore: SessionStore<Session>, private val router: Router) : Middleware {
    override fun handle(state: AppState, action: Action, next: NextMiddleware, dispatch: Dispatcher): Action {
        // This runs before next.proceed, so the session is cleared and the sign-in screen
        // requested before the reducer handles ClearUserAction.
        if (action is ClearUserAction) {
            sessionStore.clear()
            router.navigateTo(Screen.Authorization(AuthorizationFragment.StartOptions.AUTHORIZATION))
        }
        return next.proceed(state, action)
    }
}
