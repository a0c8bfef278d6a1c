/*
 * Builds the Checkout action and, while building it, starts the checkout request on the given
 * XPlatApi. The result callback dispatches CheckoutDoneAction with the CheckoutResult on success,
 * or passes the exception to errorProcessor when one is given.
 */
package com.yandex.pay.core.actions

import com.yandex.pay.core.XPlatApi
import model.CheckoutData
import model.CheckoutResult
import store.Dispatcher

internal class CheckoutActions {
    class Checkout(val data: CheckoutData) : Action {
        companion object {
            fun create(
                data: CheckoutData,
                api: XPlatApi,
                dispatch: Dispatcher,
                errorProcessor: ((Throwable) -> Unit)?
            ): Checkout = Checkout(data).apply {
                // The request starts as a side effect of create; the returned Checkout carries
                // only the data.
                api.checkout(data.cardId, data.paymentSheet) {
                    if (it.isSuccess) {
                        val presenter = it.getOrNull() as CheckoutResult
                        dispatch.dispatch(CheckoutDoneAction(presenter))
                    }

                    val exception = it.exceptionOrNull()
                    if (exception != null) {
                        errorProcessor?.invoke(exception)
                    }
                }
            }
        }
    }


}
