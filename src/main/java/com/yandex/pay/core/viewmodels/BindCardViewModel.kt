/*
 * Runs a two-step card form. The view attaches its input fields and calls the matching *Changed
 * method on each edit; those methods read the text, keep only what matters and move the State
 * between CARD_NUMBER and CARD_DETAILS. The view reads state, enabled and error back through
 * LiveData and redraws the button with attachButtonAction. submit turns the fields into a Card and
 * dispatches a binding action on the main view model's store. onBound then either shows DONE and,
 * after a short delay, returns to the payment, or drops back to the details with an error.
 */
package com.yandex.pay.core.viewmodels

import analytics.PaymentContext
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yandex.pay.core.R
import com.yandex.pay.core.actions.NavigateCardsAction
import com.yandex.pay.core.actions.UserCardsAction
import com.yandex.pay.core.di.CoreComponentProvider
import com.yandex.pay.core.di.diehardApi
import com.yandex.pay.core.di.xplatApi
import com.yandex.pay.core.ui.views.BindCardButton
import com.yandex.pay.core.ui.views.CardNumberInput
import com.yandex.pay.core.ui.views.CvnInput
import com.yandex.pay.core.ui.views.ErrorTextPresenter
import com.yandex.pay.core.ui.views.ExpirationDateInput
import com.yandex.pay.core.ui.views.HeaderView
import com.yandex.pay.core.ui.views.presenters.BindCardButtonPresenter
import com.yandex.pay.core.ui.views.presenters.BindCardButtonPresenter.BindCardButtonModel
import com.yandex.pay.core.ui.views.presenters.HeaderPresenter
import com.yandex.xplat.common.FinesPayData
import com.yandex.xplat.yandex.pay.Card
import com.yandex.xplat.yandex.pay.diehard.DiehardApi
import common.MainThreadRunner
import errors.ErrorPayload
import states.PaymentState
import java.util.Calendar

/**
 * The card form: first the number (checked by the Luhn sum), then expiry (MM/YY, not past) and
 * CVN; submitting binds the card through the card processor and selects it.
 */
internal class BindCardViewModel(
    application: Application,
    private val mainViewModel: MainViewModel,
    metrica: PaymentContext,
) : BaseViewModel(application) {

    /**
     * CARD_NUMBER and CARD_DETAILS are the two input steps; BINDING lasts from submit until
     * onBound or applyPayState ends it, and DONE until the delayed navigation.
     */
    enum class State { CARD_NUMBER, CARD_DETAILS, BINDING, DONE }

    /**
     * Starts on CARD_NUMBER and is only ever set to enum values, which the !! in saveState relies
     * on.
     */
    private val state = MutableLiveData(State.CARD_NUMBER)
    private val enabled = MutableLiveData(false)
    /**
     * Null means no message; every edit clears it.
     */
    private val error = MutableLiveData<String?>(null)

    fun stateLiveData(): LiveData<State> = state
    fun enabledLiveData(): LiveData<Boolean> = enabled
    fun errorLiveData(): LiveData<String?> = error
    fun payStateLiveData(): LiveData<PaymentState> = mainViewModel.store.state.paymentState

    /**
     * Held only between attach and detach; while a field is null, its change callback reads an
     * empty value.
     */
    private var cardNumberInput: CardNumberInput? = null
    private var expirationDateInput: ExpirationDateInput? = null
    private var cvnInput: CvnInput? = null

    /**
     * Number and CVN hold digits only; expiration keeps the raw text and is parsed by expiry().
     */
    private var number = ""
    private var expiration = ""
    private var cvn = ""
    /**
     * The number last formatted by cardNumberSuggestion; it lets a valid number shorter than 16
     * digits move on to the details.
     */
    private var acceptedNumber: String? = null
    private var collapsed = false
    /**
     * Set by a failed binding and cleared by the next edit; while set, the button shows the
     * failure model instead of the normal one.
     */
    private var bindFailed = false
    /**
     * Kept from submit so that cancel can stop the binding it started.
     */
    private var diehardApi: DiehardApi? = null

    private val buttonPresenter = BindCardButtonPresenter()
    private val headerPresenter = HeaderPresenter()

    /**
     * Example: the digits 79927398713 give luhnSum 70, which passes the mod-10 check, but at 11
     * digits they fall outside 13..19 and are still invalid.
     */
    val isCardNumberValid: Boolean get() = number.length in 13..19 && luhnSum(number) % 10 == 0
    val isExpirationComplete: Boolean get() = expiry() != null
    val isCvnComplete: Boolean get() = cvn.length in 3..4
    /**
     * The expiry must parse and not lie before the current month, and the CVN must have 3 or 4
     * digits; isExpirationComplete only checks that the expiry parses.
     */
    val isCardDetailsValid: Boolean get() = expiry()?.let { !isPast(it) } == true && isCvnComplete
    val canCollapseCardNumber: Boolean get() = !collapsed

    fun attachCardNumberInput(input: CardNumberInput) { cardNumberInput = input }
    fun attachExpirationDateInput(input: ExpirationDateInput) { expirationDateInput = input }
    fun attachCvnInput(input: CvnInput) { cvnInput = input }
    /**
     * Clears the field only when the same instance detaches, so an old view's late detach cannot
     * drop a view attached after it.
     */
    fun detachCardNumberInput(input: CardNumberInput) { if (cardNumberInput === input) cardNumberInput = null }
    fun detachExpirationDateInput(input: ExpirationDateInput) { if (expirationDateInput === input) expirationDateInput = null }
    fun detachCvnInput(input: CvnInput) { if (cvnInput === input) cvnInput = null }

    fun attachHeaderView(header: HeaderView) = headerPresenter.present(HeaderPresenter.Payload.Close(::cancel), header)

    /** Leaves the form; a binding under way is cancelled. */
    private fun cancel() {
        // Null until submit, so cancelling a form that was never submitted only navigates.
        diehardApi?.cancel()
        mainViewModel.store.dispatch(NavigateCardsAction(shouldNavigate = true, toPayment = false))
    }

    fun startObserving() = prepareBindButton()

    /**
     * State.valueOf throws on a name that is not one of the four states; a null bundle or a
     * missing key keeps the current state.
     */
    fun restoreState(bundle: Bundle?) {
        bundle?.getString(STATE_KEY)?.let { state.value = State.valueOf(it) }
    }

    fun saveState(bundle: Bundle) = bundle.putString(STATE_KEY, state.value!!.name)

    fun cardNumberChanged() {
        // Spaces and other separators are dropped, so "4111 1111" becomes 41111111.
        number = cardNumberInput?.value.orEmpty().filter(Char::isDigit)
        edited()
        // A number that stops being valid sends the details step back to the number step. A valid
        // number moves on only once it has 16 or more digits or equals the number accepted from
        // the suggestion, so a valid 15-digit number waits for the suggestion.
        when {
            !isCardNumberValid && state.value == State.CARD_DETAILS -> state.value = State.CARD_NUMBER
            isCardNumberValid && state.value == State.CARD_NUMBER && (number.length >= 16 || number == acceptedNumber) ->
                state.value = State.CARD_DETAILS
        }
        prepareBindButton()
    }

    fun expirationDateChanged() {
        // Kept as typed, separators included; expiry() extracts the digits.
        expiration = expirationDateInput?.value.orEmpty()
        edited()
        prepareBindButton()
    }

    fun cvnChanged() {
        cvn = cvnInput?.value.orEmpty().filter(Char::isDigit)
        edited()
        prepareBindButton()
    }

    /**
     * Any edit removes a shown failure: the error text goes and the button leaves its failure
     * model.
     */
    private fun edited() {
        bindFailed = false
        error.value = null
    }

    fun moveToCardNumberInput() {
        // Only the details step goes back; every other state is left as it is.
        if (state.value == State.CARD_DETAILS) state.value = State.CARD_NUMBER
    }

    /** The formatted number when it is a valid card number; taking it moves on to the details. */
    fun cardNumberSuggestion(): String? =
        if (isCardNumberValid) number.chunked(4).joinToString(" ").also { acceptedNumber = number } else null

    /**
     * Example: "07/27" parses to (7, 2027), and the suggestion is "07/27"; "7/27" has only three
     * digits and gives null.
     */
    fun expirationSuggestion(): String? = expiry()?.let { (month, year) -> "%02d/%02d".format(month, year % 100) }

    fun cvnSuggestion(): String? = cvn.takeIf { isCvnComplete }

    fun showNoSuggestion() {
        // Sets the error directly; the next edit clears it.
        error.value = getApplication<Application>().getString(R.string.yandexpay_error_card_number)
    }

    fun onCollapsed() { collapsed = true }
    fun beginExpand() { collapsed = false }

    /**
     * The header is hidden only while binding.
     */
    fun shouldShowHeader(): Boolean = state.value != State.BINDING

    /** The button is enabled once the step's fields are filled (whether they are valid is told on tapping). */
    fun prepareBindButton() {
        enabled.value = when (state.value) {
            // Counts digits only, so 12 of them enable the button.
            State.CARD_NUMBER -> number.length >= 12
            // Checks completeness only, so an expired date still enables the button.
            State.CARD_DETAILS -> isExpirationComplete && isCvnComplete
            else -> false
        }
    }

    fun attachButtonAction(context: Context, button: BindCardButton, action: () -> Unit) {
        // BINDING and DONE show progress or done regardless of the failure flag. The input steps
        // show the failure model until the next edit, then the normal model, labelled "next" on
        // the number step and "add" on the details step.
        val model = when (state.value) {
            State.BINDING -> BindCardButtonModel.Progress(context.getString(R.string.yandexpay_bind_card_progress))
            State.DONE -> BindCardButtonModel.Done(context.getString(R.string.yandexpay_bind_card_done))
            else -> if (bindFailed) BindCardButtonModel.Error(context.getString(R.string.yandexpay_bind_card_failed))
            else BindCardButtonModel.Normal(
                context.getString(if (state.value == State.CARD_NUMBER) R.string.yandexpay_bind_card_next else R.string.yandexpay_bind_card_add),
                enabled.value == true,
                action,
            )
        }
        buttonPresenter.present(model, button)
    }

    fun showErrorText(context: Context, presenter: ErrorTextPresenter) = presenter.present(error.value)

    /** A card that could not be fetched after binding: its error goes under the form. */
    fun applyPayState() {
        // Only a PayStateValue error counts; any other error, or none, leaves the form as it is.
        val failure = payStateLiveData().value?.error as? ErrorPayload.PayStateValue ?: return
        // Outside BINDING and DONE the user is already editing, so the error is not put over their
        // input.
        if (state.value == State.BINDING || state.value == State.DONE) {
            state.value = State.CARD_DETAILS
            error.value = failure.text.toString()
        }
    }

    /** Binds the card; done, the new card is selected and the payment screen comes back. */
    fun submit() {
        // An expiry that does not parse ends submit without changing the state or showing an
        // error.
        val (month, year) = expiry() ?: return
        state.value = State.BINDING
        error.value = null
        val core = CoreComponentProvider.get()
        try {
            // Stored before the dispatch so that cancel can reach it while the binding runs.
            val api = core.diehardApi().also { diehardApi = it }
            // The month becomes two digits and the year stays four, so (7, 2027) becomes "07" and
            // "2027".
            val card = Card(number, "%02d".format(month), year.toString(), cvn)
            val store = mainViewModel.store
            store.dispatch(UserCardsAction.BindCard.create(card, core.xplatApi(), api, store, MainThreadRunner(), ::onBound))
        } catch (e: Exception) {
            // A failure to obtain the API, or to build or dispatch the action, is reported like a
            // failed binding.
            onBound(e)
        }
    }

    private fun onBound(failure: Throwable?) {
        if (failure == null) {
            // DONE stays on screen for DONE_SHOWN_MILLIS before the store navigates back to the
            // payment.
            state.value = State.DONE
            mainViewModel.postDelayed(DONE_SHOWN_MILLIS) {
                mainViewModel.store.dispatch(NavigateCardsAction(shouldNavigate = true, toPayment = true))
            }
        } else {
            // Logs the message, flags the failure for the button and returns to the details step
            // with the failure text.
            FinesPayData.log("Card binding failed: ${failure.message}")
            bindFailed = true
            state.value = State.CARD_DETAILS
            error.value = getApplication<Application>().getString(R.string.yandexpay_bind_card_failed)
        }
    }

    /** Month and four-digit year of the typed expiry, when it reads as MM/YY. */
    private fun expiry(): Pair<Int, Int>? {
        // Example: "12/25" becomes "1225" and then (12, 2025); "00/25" and "13/25" fail the month
        // check, and any digit count other than four gives null.
        val digits = expiration.filter(Char::isDigit)
        if (digits.length != 4) return null
        val month = digits.take(2).toInt()
        // Two-digit years are read as 2000 + YY.
        return if (month in 1..12) month to 2000 + digits.takeLast(2).toInt() else null
    }

    private fun isPast(expiry: Pair<Int, Int>): Boolean {
        val now = Calendar.getInstance()
        // Compares month counts; Calendar.MONTH is zero-based, hence the +1. A card expiring in
        // the current month gives equal counts and is not past.
        return expiry.second * 12 + expiry.first < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
    }

    /**
     * Doubles every second digit from the right, subtracting 9 when the result exceeds 9 (8
     * becomes 16, then 7), and adds the other digits unchanged.
     */
    private fun luhnSum(digits: String): Int = digits.reversed().mapIndexed { index, char ->
        val digit = char - '0'
        if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
    }.sum()

    /**
     * Builds this view model for ViewModelProvider whatever class is asked for, hence the
     * unchecked cast.
     */
    internal class BindCardViewModelFactory(
        private val application: Application,
        private val mainViewModel: MainViewModel,
        private val metrica: PaymentContext,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BindCardViewModel(application, mainViewModel, metrica) as T
    }

    private companion object {
        const val STATE_KEY = "yandexpay_bind_card_state"
        const val DONE_SHOWN_MILLIS = 500L
    }
}
