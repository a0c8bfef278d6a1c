/*
 * Drives the payment flow around one store and one router: creating it dispatches InitAction,
 * clearing it dispatches DestroyAction, and the other methods map UI events to store actions,
 * navigation results and analytics events. Child view models such as the cards list reach the same
 * store through it and call back into it for navigation. restoreFromIntent or restoreFromBundle
 * must run before getRestoredState or restoreState. Going back depends on a navigator attached by
 * setNavigator and removed by dismissCheckout.
 */
package com.yandex.pay.core.viewmodels

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.yandex.pay.core.NavigationResult
import com.yandex.pay.core.actions.BindCardAction
import com.yandex.pay.core.actions.ClearCardsAction
import com.yandex.pay.core.actions.ClearPaymentAction
import com.yandex.pay.core.actions.ClearStateAction
import com.yandex.pay.core.actions.DestroyAction
import com.yandex.pay.core.actions.InitAction
import com.yandex.pay.core.actions.ResetAction
import com.yandex.pay.core.navigation.Navigator
import com.yandex.pay.core.navigation.Router
import com.yandex.pay.core.navigation.Screen
import com.yandex.pay.core.utils.StateRestoration
import dialogs.DialogFactory
import models.CheckoutResult
import models.RestoredState
import errors.ValidationErrorPayload
import analytics.MetricaEvents
import analytics.PaymentContext
import stores.Store

internal class MainViewModel(
    application: Application,
    internal val store: Store,
    private val router: Router,
    private val postponeRunner: DialogFactory<Long, Runnable, Unit>,
    private val metrica: PaymentContext,
) : BaseViewModel(application) {

    /**
     * Null until one of the restore methods runs; getRestoredState throws an
     * IllegalArgumentException while it is null.
     */
    private var restoredState: RestoredState? = null

    /**
     * Dispatched once per instance, at creation, before the LiveData below is built.
     */
    init {
        store.dispatch(InitAction)
    }

    /**
     * The emitted value from either source only acts as a trigger: the value is recomputed by
     * isReady from both states. It starts false, changes only after a source emits, and since
     * MediatorLiveData sources are active only while observed, it updates only while something
     * observes it.
     */
    val loading: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        fun onChanged(value: Boolean) { this.value = isReady() }
        addSource(store.state.paymentState.map { it.isCompleted }) { onChanged(it) }
        addSource(store.state.cardsState.map { it.isCompleted }) { onChanged(it) }
        value = false
    }

    fun postDelayed(delayMillis: Long, block: Runnable) {
        postponeRunner.invoke(delayMillis, block)
    }

    /**
     * Writes the restored state into the given bundle; throws if no restore method has run yet.
     */
    fun restoreState(bundle: Bundle) {
        StateRestoration.saveTo(bundle, getRestoredState())
    }

    fun dispatchFromCardsList(fromCardsList: Boolean) {
        store.dispatch(BindCardAction(fromCardsList = fromCardsList))
    }

    fun closeScreen() {
        router.returnResult(NavigationResult.Dismiss)
        metrica.track(MetricaEvents.Close)
    }

    fun handleError(error: ValidationErrorPayload) {
        router.returnResult(NavigationResult.Error.Validation(error.message))
        metrica.track(MetricaEvents.Error(error.message.toString()))
    }

    // False only when both states are present and neither reports isCompleted
    fun isReady(): Boolean {
        val payments = store.state.paymentState.value
        // Example: a completed payment state returns true whatever the cards state is; a pending
        // payment with a null cards state also returns true.
        if (payments == null || payments.isCompleted) return true
        val cards = store.state.cardsState.value
        if (cards == null || cards.isCompleted) return true
        return false
    }

    fun getRestoredState(): RestoredState {
        return requireNotNull(restoredState)
    }

    fun goBack() {
        router.goBack()
    }

    override fun onCleared() {
        store.dispatch(DestroyAction)
        super.onCleared()
    }

    fun navigateToCards() {
        router.navigateTo(Screen.GetCards)
    }

    /**
     * A null result sends nothing to the router and tracks no event.
     */
    fun handleCheckoutResult(checkoutResultValue: CheckoutResult?) {
        if (checkoutResultValue != null) {
            router.returnResult(
                NavigationResult.Checkout(
                    orderId = checkoutResultValue.orderId,
                    status = checkoutResultValue.status,
                    total = checkoutResultValue.amount,
                    currency = checkoutResultValue.currency,
                )
            )
            metrica.track(MetricaEvents.Checkout)
        }
    }

    fun dispatchReset() {
        store.dispatch(ResetAction)
    }

    fun goBackIfNoRoute() {
        // Goes back only while a navigator is attached to the router (the screen is resumed).
        if (router.hasNavigator()) goBack()
    }

    /**
     * After detaching, goBackIfNoRoute does nothing until setNavigator attaches a navigator again.
     */
    fun dismissCheckout() {
        router.detachNavigator()
    }

    fun setNavigator(navigator: Navigator) {
        router.attachNavigator(navigator)
    }

    fun resetAll() {
        // Payment, general state and cards are cleared as three separate dispatches, in this
        // order.
        store.dispatch(ClearPaymentAction)
        store.dispatch(ClearStateAction)
        store.dispatch(ClearCardsAction)
    }

    fun restoreFromIntent(intent: Intent) {
        // The !! throws if the intent holds no restorable state, so after this call the field is
        // either set or the call has failed.
        restoredState = StateRestoration.fromIntent(intent)!!
    }

    fun restoreFromBundle(bundle: Bundle) {
        restoredState = StateRestoration.fromBundle(bundle)!!
    }

    internal class Factory(
        private val application: Application,
        private val store: Store,
        private val router: Router,
        private val postponeRunner: DialogFactory<Long, Runnable, Unit>,
        private val metrica: PaymentContext,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return when (modelClass) {
                // The injected store and router are passed through unchanged, so every model this
                // factory creates shares them.
                MainViewModel::class.java -> MainViewModel(application, store, router, postponeRunner, metrica)
                else -> null
            } as T
        }
    }
}
