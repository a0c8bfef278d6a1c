package states

import errors.ErrorPayload
import model.BankCard
import model.CheckoutResult

/** The user's cards ([cards] null until loaded) and the selected one. */
data class CardsState(
    val cards: List<BankCard>? = null,
    val selectedIndex: Int = 0,
    val isCompleted: Boolean = false,
) {
    /** The cards the list shows: none while a first load runs. */
    val displayedCards: List<BankCard>? get() = cards.takeIf { isCompleted }
    val displayedIndex: Int get() = selectedIndex
    val selectedCard: BankCard? get() = cards?.getOrNull(selectedIndex)
}

/** The payment: checking out, failed with [error], or done with [result]. */
data class PaymentState(
    val checkingOut: Boolean = false,
    val error: ErrorPayload? = null,
    val result: CheckoutResult? = null,
) {
    val isCompleted: Boolean get() = !checkingOut
}
