/*
 * Drives the payment screen from the store held by MainViewModel. stateLiveData recomputes a
 * single screen State whenever the payment or cards state changes, and the bind methods render the
 * card row, header, avatar and pay button from those same two states. Taps become store actions or
 * router moves: the pay button dispatches validation, the card row opens card selection or
 * binding, and the avatar opens account choice. onStart sends a signed-out user to sign-in or
 * requests the cards once, and onStateClosed hands the final result or refusal to MainViewModel.
 */
package com.yandex.pay.core.viewmodels

import analytics.PaymentContext
import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yandex.pay.core.actions.BindCardAction
import com.yandex.pay.core.actions.LoadCardsAction
import com.yandex.pay.core.actions.ValidateAction
import com.yandex.pay.core.data.repository.UserInfoRepository
import com.yandex.pay.core.navigation.Router
import com.yandex.pay.core.navigation.Screen
import com.yandex.pay.core.ui.fragments.AuthorizationFragment
import com.yandex.pay.core.ui.views.CardItemView
import com.yandex.pay.core.ui.views.CheckoutButton
import com.yandex.pay.core.ui.views.HeaderView
import com.yandex.pay.core.ui.views.TextViewWrapper
import com.yandex.pay.core.ui.views.interfaces.ICardItemView
import com.yandex.pay.core.ui.views.presenters.AvatarPresenter
import com.yandex.pay.core.ui.views.presenters.CardItemPresenter
import com.yandex.pay.core.ui.views.presenters.CheckoutButtonPresenter
import com.yandex.pay.core.ui.views.presenters.HeaderPresenter
import contracts.AvatarViewContract
import errors.ErrorPayload
import models.CheckoutResult
import states.CardsState
import states.PaymentState
import java.util.Locale

/** The payment screen: the user, the chosen card and the pay button. */
internal class PaymentViewModel(
    application: Application,
    locale: Locale,
    private val mainViewModel: MainViewModel,
    private val userInfoRepository: UserInfoRepository,
    private val router: Router,
    metrica: PaymentContext,
) : BaseViewModel(application) {

    sealed class State {
        object Empty : State()
        object Ready : State()
        object Loading : State()
        class Error(val error: ErrorPayload) : State()
        object Closed : State()
        class Result(val error: ErrorPayload?) : State()
    }

    private val store get() = mainViewModel.store
    /**
     * Read fresh on each access; the !! assumes the store's LiveData already holds a value.
     */
    private val payment: PaymentState get() = store.state.paymentState.value!!
    private val cards: CardsState get() = store.state.cardsState.value!!
    /**
     * Read once at construction from the restored state; the amount, currency and order id come
     * from it.
     */
    private val sheet = mainViewModel.getRestoredState().paymentSheet

    private val cardItemPresenter = CardItemPresenter(application.resources, ICardItemView.AccessoryType.Disclosure)
    private val checkoutButtonPresenter = CheckoutButtonPresenter(sheet.currencyCode, locale)
    private val headerPresenter = HeaderPresenter()
    private val avatarPresenter = AvatarPresenter()

    private val avatarState = MutableLiveData<AvatarPresenter.Payload>(AvatarPresenter.Payload.Empty)
    val avatarStateLiveData: LiveData<AvatarPresenter.Payload> = avatarState

    /** Closed: the payment ended (paid, or the order was refused); Result: it failed; Loading: cards or checkout under way. */
    val stateLiveData: LiveData<State> = MediatorLiveData<State>().apply {
        // Both sources recompute the whole state, so a change in either one updates the screen.
        addSource(store.state.paymentState) { value = currentState() }
        addSource(store.state.cardsState) { value = currentState() }
    }

    private fun currentState(): State = when {
        // Checked in order, and the first match wins: a result or a Validation error closes the
        // screen even while cards load, and any other error gives Result rather than Loading.
        payment.result != null || payment.error is ErrorPayload.Validation -> State.Closed
        payment.error != null -> State.Result(payment.error)
        payment.checkingOut || !cards.isCompleted -> State.Loading
        cards.selectedCard == null -> State.Empty
        else -> State.Ready
    }

    /**
     * Needs a selected card, a finished payment step and no payment error.
     */
    val isCheckoutEnabled: Boolean get() = cards.selectedCard != null && payment.isCompleted && payment.error == null

    fun bindCardItem(view: CardItemView, newCardLabel: String) {
        val card = cards.selectedCard
        // Shows a loading placeholder until the cards finish; with no selected card, tapping
        // starts binding a new card, and otherwise it opens card selection.
        val model = when {
            !cards.isCompleted -> CardItemPresenter.CardItemModel.Loading
            card == null -> CardItemPresenter.CardItemModel.AddCard(newCardLabel) { store.dispatch(BindCardAction(fromCardsList = false)) }
            else -> CardItemPresenter.CardItemModel.Card(card, marked = true) { router.navigateTo(Screen.SelectCard) }
        }
        cardItemPresenter.present(model, view)
    }

    fun bindHeader(view: HeaderView) = headerPresenter.present(HeaderPresenter.Payload.Root, view)

    fun bindAvatar(view: AvatarViewContract) = avatarPresenter.present(avatarState.value!!, !payment.isCompleted, view)

    fun bindCheckoutButton(view: CheckoutButton) {
        // The first match wins, so a result shows CheckedOut even when an error is also set.
        // Normal is reached only with no result, no error, the payment step finished and the cards
        // loaded, and it is disabled when no card is selected.
        val model = when {
            payment.result != null -> CheckoutButtonPresenter.ActionListener.CheckedOut
            !payment.isCompleted -> CheckoutButtonPresenter.ActionListener.CheckingOut
            payment.error != null -> CheckoutButtonPresenter.ActionListener.Error
            !cards.isCompleted -> CheckoutButtonPresenter.ActionListener.Loading
            else -> CheckoutButtonPresenter.ActionListener.Normal(sheet.order.amount, !isCheckoutEnabled, ::checkout)
        }
        checkoutButtonPresenter.present(model, view)
    }

    fun bindLicense(textPayload: CharSequence, view: TextViewWrapper, activity: Activity) = view.setText(textPayload)

    /** Pays: the order is validated first, then checked out (see PaymentsMiddleware). */
    private fun checkout() = store.dispatch(ValidateAction(mainViewModel.getRestoredState()))

    /** Hands the ended payment back to the host: the checkout's result, or the order's refusal. */
    fun onStateClosed() {
        // Both branches run when the payment has a result and a Validation error; each goes to its
        // own MainViewModel handler.
        payment.result?.let {
            mainViewModel.handleCheckoutResult(CheckoutResult(sheet.order.id, it.status, sheet.order.amount, sheet.currencyCode.name))
        }
        (payment.error as? ErrorPayload.Validation)?.let { mainViewModel.handleError(it.payload) }
    }

    fun onAvatarClick() = router.navigateTo(Screen.Authorization(AuthorizationFragment.StartOptions.SELECT_USERS))

    /** Nobody signed in: the sign-in screen; else the cards are loaded once. */
    fun onStart() {
        if (!userInfoRepository.isSignedIn()) {
            router.navigateTo(Screen.Authorization(AuthorizationFragment.StartOptions.AUTHORIZATION))
        } else if (cards.cards == null && !cardsRequested) {
            cardsRequested = true
            store.dispatch(LoadCardsAction(startFirstRound = true))
        }
    }

    /**
     * Kept per instance; a new view model asks again if the store still holds no cards.
     */
    private var cardsRequested = false

    fun onResume() {
        // Loads only while the avatar is still Empty, so once loaded it is not fetched again on
        // later resumes.
        if (userInfoRepository.isSignedIn() && avatarState.value == AvatarPresenter.Payload.Empty) {
            userInfoRepository.load { avatarState.value = it }
        }
    }

    /**
     * Creates a PaymentViewModel for any requested class; the cast is unchecked.
     */
    internal class Factory(
        private val application: Application,
        private val locale: Locale,
        private val mainViewModel: MainViewModel,
        private val userInfoRepository: UserInfoRepository,
        private val router: Router,
        private val paymentContext: PaymentContext,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PaymentViewModel(application, locale, mainViewModel, userInfoRepository, router, paymentContext) as T
    }
}
