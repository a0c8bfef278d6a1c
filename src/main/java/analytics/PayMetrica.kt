package analytics

/** Where the pay sheet's events go: the SDK's inner steps are reported, the user's actions tracked. */
interface PaymentContext {
    fun report(event: MetricaEvent)
    fun track(event: MetricaEvents)
}

/** An event of the SDK's card and payment steps. */
sealed class MetricaEvent(val name: String, val params: Map<String, Any> = emptyMap()) {
    class BindCard(fromCardsList: Boolean) : MetricaEvent("bind_card", mapOf("from_cards_list" to fromCardsList))
    object Confirm3DS : MetricaEvent("confirm_3ds")
    object CardsLoading : MetricaEvent("cards_loading")
    object FetchCard : MetricaEvent("fetch_card")
    object CardsRefresh : MetricaEvent("cards_refresh")
}

/** An event of what the user does on the pay sheet. */
sealed class MetricaEvents(val name: String, val params: Map<String, Any> = emptyMap()) {
    object CardsBack : MetricaEvents("cards_back")
    class CardSelected(was_deleted: Boolean) : MetricaEvents("card_selected", mapOf("was_deleted" to was_deleted))
    object Close : MetricaEvents("close")
    class Error(message: String) : MetricaEvents("error", mapOf("message" to message))
    object Checkout : MetricaEvents("checkout")
}
