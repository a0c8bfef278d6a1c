/*
 * Handles payment validation in the middleware chain. A ValidateAction goes to the payment
 * repository, and its result becomes further dispatched actions. An OK result proceeds and then
 * reloads cards, while any other validation result or a failure goes through one shared error
 * mapper that either signs the user out or shows an error. Every other action passes unchanged to
 * the next middleware.
 */
package com.yandex.pay.core.middleware

import state.AppState
import common.Text
import com.yandex.pay.core.actions.Action
import com.yandex.pay.core.actions.ClearCardsAction
import com.yandex.pay.core.actions.ClearPaymentStateAction
import com.yandex.pay.core.actions.ClearUserAction
import com.yandex.pay.core.actions.LoadCardsAction
import com.yandex.pay.core.actions.ProceedAction
import com.yandex.pay.core.actions.ShowErrorAction
import com.yandex.pay.core.actions.ValidateAction
import com.yandex.pay.core.data.ValidationResult
import com.yandex.pay.core.data.repository.PaymentRepository
import com.yandex.pay.core.utils.AuthorizationException
import com.yandex.pay.core.utils.ValidationException
import errors.ErrorPayload
import errors.ValidationErrorPayload
import store.Dispatcher
import store.Middleware
import store.NextMiddleware

private typealias DispatchErrorProcessing = (Throwable, Dispatcher) -> Unit

internal class PaymentsMiddleware(
    private val paymentRepository: PaymentRepository
) : Middleware {

    override fun handle(
        state: AppState,
        action: Action,
        next: NextMiddleware,
        dispatch: Dispatcher
    ): Action = when (action) {
        is ValidateAction -> {
            // The result arrives through this callback, so the actions it dispatches are sent
            // whenever the repository invokes it.
            paymentRepository.validatePayment(action.paymentData) { result ->
                handleResult(result, dispatch, action)
            }

            // ValidateAction is returned as is and never forwarded to next, so later middleware do
            // not see it.
            action
        }
        else -> next.proceed(state, action)
    }

    private fun handleResult(
        result: Result<ValidationResult>,
        dispatch: Dispatcher,
        action: ValidateAction
    ) {
        result.onSuccess {
            when(it) {
                // ProceedAction is dispatched before LoadCardsAction, so the proceed step is
                // handled first.
                ValidationResult.OK -> {
                    dispatch(ProceedAction(action.paymentData))
                    dispatch(LoadCardsAction(startFirstRound = false))
                }

                else -> {
                    // A non-OK result is wrapped in ValidationException so it takes the same
                    // mapping path as a thrown validation error.
                    dispatchErrorProcessing(ValidationException(it), dispatch)
                }
            }
        }

        result.onFailure {
            dispatchErrorProcessing(it, dispatch)
        }
    }

    /**
     * An authorization error clears the user, payment state and cards, and a validation error
     * shows its validation result. Anything else shows the throwable's localized message.
     */
    private val dispatchErrorProcessing: DispatchErrorProcessing = { error, dispatch ->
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

    private fun dispatchSignOut(dispatch: Dispatcher) {
        dispatch(ClearUserAction)
        dispatch(ClearPaymentStateAction)
        dispatch(ClearCardsAction)
    }
}
