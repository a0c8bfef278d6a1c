/*
 * Binds a new card and then refreshes and selects it. BindCard.create hands the card to
 * DiehardApi.bind and runs each challenge event and the bind result through runner.execute. A
 * challenge URI dispatches Confirm3DSAction. A successful bind resets the cards, fetches the new
 * card by id and completes. The shared completion callback dispatches BindCardDoneAction and then
 * calls completion. FetchCard syncs one card, stores it and selects it.
 */
package com.yandex.pay.core.actions

import android.net.Uri
import com.yandex.pay.core.XPlatApi
import com.yandex.xplat.common.ChallengeUri
import com.yandex.xplat.yandex.pay.Card
import com.yandex.xplat.yandex.pay.diehard.DiehardApi
import model.BankCard
import errors.ErrorPayload
import store.Dispatcher
import support.ActionRunner
import support.ErrorFactory

internal class UserCardsAction {

    class BindCard(val card: Card) : Action {
        companion object {
            fun create(
                card: Card,
                payApi: XPlatApi,
                diehardApi: DiehardApi,
                dispatch: Dispatcher,
                runner: ActionRunner,
                completion: (Throwable?) -> Unit,
                onShow3DS: (() -> Unit)? = null
            ): BindCard {
                // Records whether a 3DS page was opened. The final BindCardDoneAction dispatch reports it.
                var shown = false
                // Declared first and assigned next so the lambda can clear itself. After the first
                // call, later challenge or bind results reach neither BindCardDoneAction nor
                // completion.
                var completionCallback: ((Throwable?) -> Unit)? = null
                completionCallback = {
                    completionCallback = null
                    dispatch.dispatch(
                        BindCardDoneAction(
                            it == null,
                            shown
                        )
                    )
                    completion(it)
                }

                diehardApi.bind(card, object : com.yandex.xplat.yandex.pay.HistorySource {
                    override fun onChallengeResult(success: Boolean) {
                        runner.execute {
                            // A failed challenge completes with a plain Exception that carries no
                            // message.
                            completionCallback?.invoke(if (success) null else Exception())
                        }
                    }

                    override fun onChallengeUri(uri: ChallengeUri) {
                        runner.execute {
                            // Set before Confirm3DSAction is dispatched, so any completion after
                            // this point reports true.
                            shown = true
                            dispatch.dispatch(Confirm3DSAction(Uri.parse(uri.url)))
                            onShow3DS?.invoke()
                        }
                    }
                }) {
                    runner.execute {
                        if (it.isSuccess) {
                            // If the success value or its cardId is null, nothing here runs and
                            // this branch does not complete.
                            it.getOrNull()?.cardId()?.let { cardId ->
                                resetCards(dispatch)
                                fetchCard(cardId, payApi, dispatch)
                                // Runs after CardsRefreshAction and the FetchCard dispatch, so
                                // BindCardDoneAction follows both.
                                completionCallback?.invoke(null)
                            }
                        }

                        // A Result holds either a value or an exception, so only one of the two
                        // branches acts.
                        val err = it.exceptionOrNull()
                        if (err != null) {
                            // BindCardFailedAction is dispatched before completion reports the error.
                            dispatch.dispatch(BindCardFailedAction)
                            completionCallback?.invoke(err)
                        }
                    }
                }

                return BindCard(card)
            }

            fun resetCards(dispatch: Dispatcher) {
                dispatch.dispatch(CardsRefreshAction)
            }

            fun fetchCard(
                cardID: String,
                payApi: XPlatApi,
                dispatch: Dispatcher
            ) {
                // fetch starts the sync and returns the FetchCard object, which is then
                // dispatched. Sync failures become a ShowErrorAction with a fixed message and do
                // not reach the bind completion.
                dispatch.dispatch(FetchCard.fetch(cardID, payApi, dispatch) {
                    dispatch.dispatch(
                        ShowErrorAction(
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

    /**
     * A single shared instance: each fetch call starts a new sync and returns this same object.
     */
    object FetchCard : Action {
        fun fetch(cardId: String, api: XPlatApi, dispatch: Dispatcher, errorProcessor: ((Throwable) -> Unit)?) = this.apply {
            api.syncUserCard(cardId) {
                if (it.isSuccess) {
                    val card = it.getOrNull() as BankCard
                    dispatch.dispatch(CardFetchedAction(card))
                    // The card is stored first, then its id is dispatched in SelectCardAction.
                    dispatch.dispatch(SelectCardAction(card.id, null))
                }
                // Passed to errorProcessor only when one is given; otherwise it is dropped.
                val exception = it.exceptionOrNull()
                if (exception != null) {
                    errorProcessor?.invoke(exception)
                }
            }
        }
    }

}
