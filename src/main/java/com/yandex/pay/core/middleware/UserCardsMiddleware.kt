/*
 * Routes card-related actions to analytics, navigation and the card repository. Binding, 3-D
 * Secure confirmation and card navigation actions change screens, and the first two also report an
 * event; all three then end the chain by returning the action without calling next. Loading, fetch
 * and refresh actions report an event and continue down the chain. LoadCardsAction also starts a
 * repository load whose result is dispatched as loaded cards or passed to handleError.
 */
package com.yandex.pay.core.middleware

import state.AppState
import common.Text
import com.yandex.pay.core.actions.Action
import com.yandex.pay.core.actions.BindCardAction
import com.yandex.pay.core.actions.CardsLoadedAction
import com.yandex.pay.core.actions.CardsLoadingAction
import com.yandex.pay.core.actions.CardsRefreshAction
import com.yandex.pay.core.actions.ClearCardsAction
import com.yandex.pay.core.actions.ClearPaymentStateAction
import com.yandex.pay.core.actions.ClearUserAction
import com.yandex.pay.core.actions.Confirm3DSAction
import com.yandex.pay.core.actions.LoadCardsAction
import com.yandex.pay.core.actions.NavigateCardsAction
import com.yandex.pay.core.actions.ShowErrorAction
import com.yandex.pay.core.actions.UserCardsAction
import com.yandex.pay.core.data.repository.UserCardsRepository
import com.yandex.pay.core.navigation.Router
import com.yandex.pay.core.navigation.Screen
import com.yandex.pay.core.utils.AuthorizationException
import com.yandex.pay.core.utils.ValidationException
import errors.ErrorPayload
import errors.ValidationErrorPayload
import analytics.MetricaEvent
import analytics.PaymentContext
import store.Dispatcher
import store.Middleware
import store.NextMiddleware

private typealias ErrorProcessing = (Throwable, Dispatcher) -> Unit

internal class UserCardsMiddleware(
    private val metrica: PaymentContext,
    private val router: Router,
    private val userCardsRepository: UserCardsRepository
) : Middleware {

    /**
     * Same mapping as in the payments middleware. AuthorizationException signs out,
     * ValidationException shows its validation result, and any other error shows its localized
     * message with a null second argument.
     */
    private val handleError: ErrorProcessing = { error, dispatch ->
        when (error) {
            is AuthorizationException -> dispatchSignOut(dispatch)
            is ValidationException -> dispatch(
                ShowErrorAction(
                    errorPayload = ErrorPayload.Validation(
                        ValidationErrorPayload(error.validationResult)
                    )
                )
            )
            else -> dispatch(
                ShowErrorAction(
                    errorPayload = ErrorPayload.PayStateValue(
                        Text.of(error.localizedMessage),
                        null
                    )
                )
            )
        }
    }

    /**
     * Sign-out is three clearing actions dispatched in this order: user, payment state, cards.
     */
    private fun dispatchSignOut(dispatch: Dispatcher) {
        dispatch(ClearUserAction)
        dispatch(ClearPaymentStateAction)
        dispatch(ClearCardsAction)
    }

    override fun handle(
        state: AppState,
        action: Action,
        next: NextMiddleware,
        dispatch: Dispatcher
    ): Action = when (action) {
        is BindCardAction -> {
            // Each of these three branches returns the action itself without calling next, so the
            // chain ends here for them.
            metrica.report(MetricaEvent.BindCard(action.fromCardsList))
            router.replaceScreen(Screen.NewCardNumberBinding)
            action
        }
        is Confirm3DSAction -> {
            metrica.report(MetricaEvent.Confirm3DS)
            router.replaceScreen(Screen.Confirm3DS(uri = action.uri))
            action
        }
        is NavigateCardsAction -> {
            navigateAfterAction(action)
            action
        }
        is CardsLoadingAction -> {
            metrica.report(MetricaEvent.CardsLoading)
            next.proceed(state, action)
        }
        is UserCardsAction.FetchCard -> {
            metrica.report(MetricaEvent.FetchCard)
            next.proceed(state, action)
        }
        is CardsRefreshAction -> {
            metrica.report(MetricaEvent.CardsRefresh)
            next.proceed(state, action)
        }
        is LoadCardsAction -> {
            // The load is started before the action is forwarded, so the action still reaches
            // later middleware. The loaded cards are dispatched as CardsLoadedAction whenever the
            // callback runs.
            userCardsRepository.loadCards { result ->
                result.onSuccess {
                    dispatch(CardsLoadedAction(it))
                }

                result.onFailure {
                    handleError(it, dispatch)
                }
            }

            next.proceed(state, action)
        }
        else -> next.proceed(state, action)
    }

    /**
     * Does nothing when shouldNavigate is false. Otherwise toPayment = true opens GetCards, and
     * toPayment = false calls router.goBack.
     */
    private fun navigateAfterAction(action: NavigateCardsAction) {
        if (action.shouldNavigate) {
            when {
                action.toPayment -> router.navigateTo(Screen.GetCards)
                else -> router.goBack()
            }
        }
    }
}
