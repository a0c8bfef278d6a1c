package com.yandex.pay.core.actions

import android.net.Uri
import com.yandex.pay.core.XPlatApi
import com.yandex.xplat.common.g0_2
import com.yandex.xplat.yandex.pay.K_2
import com.yandex.xplat.yandex.pay.diehard.DiehardApi
import model.BankCard
import model.ErrorPayload
import store.Dispatcher
import support.ActionRunner
import support.ErrorFactory

internal class UserCardsAction {

    class BindCard(val card: K_2) : a_2 {
        companion object {
            fun create(
                card: K_2,
                payApi: XPlatApi,
                diehardApi: DiehardApi,
                dispatch: Dispatcher,
                runner: ActionRunner,
                completion: (Throwable?) -> Unit,
                onShow3DS: (() -> Unit)? = null
            ): BindCard {
                // Records whether a 3DS page was opened. The final y_2 dispatch reports it.
                var shown = false
                var completionCallback: ((Throwable?) -> Unit)? = null
                // The callback clears itself on its first call. Both the diehard listener and the
                // result callback may report an outcome, but completion runs at most once.
                completionCallback = {
                    completionCallback = null
                    dispatch.dispatch(
                        y_2(
                            it == null,
                            shown
                        )
                    )
                    completion(it)
                }

                diehardApi.a(card, object : com.yandex.xplat.yandex.pay.n_2 {
                    override fun a(success: Boolean) {
                        // Every callback goes through runner.execute before it touches shown or
                        // completionCallback.
                        runner.execute {
                            // A failed bind passes a bare Exception, which carries no cause.
                            completionCallback?.invoke(if (success) null else Exception())
                        }
                    }

                    override fun b(uri: g0_2) {
                        runner.execute {
                            shown = true
                            dispatch.dispatch(z_2(Uri.parse(uri.a())))
                            onShow3DS?.invoke()
                        }
                    }
                }) {
                    runner.execute {
                        if (it.isSuccess) {
                            // A success without a card id completes nothing here. Completion then
                            // depends on the listener's a() callback.
                            it.getOrNull()?.cardId()?.let { cardId ->
                                resetCards(dispatch)
                                fetchCard(cardId, payApi, dispatch)
                                // Completion does not wait for the fetch. A later fetch failure
                                // only dispatches an error payload.
                                completionCallback?.invoke(null)
                            }
                        }

                        val err = it.exceptionOrNull()
                        if (err != null) {
                            // v_2 is dispatched before completion reports the error.
                            dispatch.dispatch(v_2)
                            completionCallback?.invoke(err)
                        }
                    }
                }

                return BindCard(card)
            }

            fun resetCards(dispatch: Dispatcher) {
                dispatch.dispatch(u_2)
            }

            fun fetchCard(
                cardID: String,
                payApi: XPlatApi,
                dispatch: Dispatcher
            ) {
                dispatch.dispatch(FetchCard.fetch(cardID, payApi, dispatch) {
                    dispatch.dispatch(
                        n_2(
                            ErrorPayload.PayStateValue(
                                ErrorFactory.create("sync card failed"),
                                null
                            )
                        )
                    )
                })
            }
        }
    }

    object FetchCard : a_2 {
        /**
         * Returns FetchCard itself right away. Its result is delivered only through dispatch.
         */
        fun fetch(cardId: String, api: XPlatApi, dispatch: Dispatcher, errorProcessor: ((Throwable) -> Unit)?) = this.apply {
            api.e(cardId) {
                if (it.isSuccess) {
                    // This cast throws if the success value is not a BankCard.
                    val card = it.getOrNull() as BankCard
                    dispatch.dispatch(w_2(card))
                    // The card is stored first, then its id is dispatched in A_2.
                    dispatch.dispatch(A_2(card.id(), null))
                }
                val exception = it.exceptionOrNull()
                if (exception != null) {
                    errorProcessor?.invoke(exception)
                }
            }
        }
    }

}
