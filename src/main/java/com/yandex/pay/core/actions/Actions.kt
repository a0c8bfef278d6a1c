package com.yandex.pay.core.actions

import android.net.Uri
import errors.ErrorPayload
import model.BankCard
import model.CheckoutResult
import models.RestoredState

/** Something that happened in the pay sheet; the store's middlewares and reducer act on it. */
interface Action

object InitAction : Action
object DestroyAction : Action
object ResetAction : Action
object ClearStateAction : Action
object ClearPaymentAction : Action
object ClearPaymentStateAction : Action
object ClearCardsAction : Action
object ClearUserAction : Action

/** Load the user's cards; a first round shows them as loading, a later one refreshes them quietly. */
class LoadCardsAction(val startFirstRound: Boolean) : Action
object CardsLoadingAction : Action
object CardsRefreshAction : Action
class CardsLoadedAction(val cards: List<BankCard>) : Action
class CardFetchedAction(val card: BankCard) : Action

/** Select the card with [id]; when the list has none, the card at [fallbackIndex] (if given). */
class SelectCardAction(val id: String, val fallbackIndex: Int? = null) : Action

class BindCardAction(val fromCardsList: Boolean) : Action
class BindCardDoneAction(val success: Boolean, val challengeShown: Boolean) : Action
object BindCardFailedAction : Action
class Confirm3DSAction(val uri: Uri) : Action
class NavigateCardsAction(val shouldNavigate: Boolean, val toPayment: Boolean) : Action

class ValidateAction(val paymentData: RestoredState) : Action
class ProceedAction(val paymentData: RestoredState) : Action
class CheckoutDoneAction(val result: CheckoutResult) : Action
class ShowErrorAction(val errorPayload: ErrorPayload) : Action
