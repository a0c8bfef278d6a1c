/*
 * Maps a checkout button state to the properties of an ICheckoutButtonView. present picks one
 * private handler by the ActionListener subtype. Each handler sets state, disabled, value and
 * onClick on the view, then calls update. Only Normal carries data: its amount is formatted with
 * the currency and locale given at construction, and its disabled flag and click handler pass
 * straight through. The other four states disable the view, clear its text and install a click
 * handler that does nothing.
 */
package com.yandex.pay.core.ui.views.presenters

import com.yandex.pay.core.data.CurrencyCode
import com.yandex.pay.core.ui.views.interfaces.ICheckoutButtonView
import formatters.AmountFormatter
import java.util.Currency
import java.util.Locale

internal class CheckoutButtonPresenter(
    currencyCode: CurrencyCode,
    locale: Locale
) {
    /**
     * Built once per presenter. Currency.getInstance throws IllegalArgumentException if the string
     * form of currencyCode is not an ISO 4217 code.
     */
    private val amountFormatter: AmountFormatter = AmountFormatter.Default(
        Currency.getInstance(currencyCode.toString()),
        locale
    )

    private fun checkedOut(data: ActionListener.CheckedOut, view: ICheckoutButtonView) {
        check(view is ICheckoutButtonView) { "Updating can be called only on objects implementing CRTP with UpdatingView" }
        view.state = ICheckoutButtonView.State.CHECKED_OUT
        view.disabled = true

        view.value = ""
        // An empty lambda replaces any handler left over from the Normal state, so a stale click
        // cannot fire.
        view.onClick = {}
        // update comes last, so the view redraws with all four properties already set.
        view.update()
    }

    private fun checkingOut(data: ActionListener.CheckingOut, view: ICheckoutButtonView) {
        check(view is ICheckoutButtonView) { "Updating can be called only on objects implementing CRTP with UpdatingView" }
        view.state = ICheckoutButtonView.State.CHECKING_OUT
        view.disabled = true

        view.value = ""
        view.onClick = {}
        view.update()
    }

    private fun error(data: ActionListener.Error, view: ICheckoutButtonView) {
        check(view is ICheckoutButtonView) { "Updating can be called only on objects implementing CRTP with UpdatingView" }
        view.state = ICheckoutButtonView.State.ERROR
        view.disabled = true

        view.value = ""
        view.onClick = {}
        view.update()
    }

    private fun loading(data: ActionListener.Loading, view: ICheckoutButtonView) {
        check(view is ICheckoutButtonView) { "Updating can be called only on objects implementing CRTP with UpdatingView" }
        view.state = ICheckoutButtonView.State.LOADING
        view.disabled = true

        view.value = ""
        view.onClick = {}
        view.update()
    }

    private fun normal(data: ActionListener.Normal, view: ICheckoutButtonView) {
        check(view is ICheckoutButtonView) { "Updating can be called only on objects implementing CRTP with UpdatingView" }
        view.state = ICheckoutButtonView.State.NORMAL
        view.disabled = data.disabled

        // The amount string goes to the formatter unchanged.
        view.value = amountFormatter.format(data.amount)
        view.onClick = data.onClick
        view.update()
    }

    fun present(data: ActionListener, view: ICheckoutButtonView) {
        // Each of the five subtypes maps to exactly one handler, and there is no else branch.
        when (data) {
            is ActionListener.Normal -> normal(data, view)
            is ActionListener.CheckingOut -> checkingOut(data, view)
            is ActionListener.Loading -> loading(data, view)
            is ActionListener.CheckedOut -> checkedOut(data, view)
            is ActionListener.Error -> error(data, view)
        }
    }

    sealed interface ActionListener {
        /**
         * Normal holds per-call data, so it is a class; the four states without data are singleton
         * objects.
         */
        class Normal(val amount: String, val disabled: Boolean, val onClick: () -> Unit) : ActionListener
        object CheckingOut : ActionListener
        object Loading : ActionListener
        object CheckedOut : ActionListener
        object Error : ActionListener
    }
}
