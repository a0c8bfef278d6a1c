package billing

/** The products the paywall sells: the one-month and six-month subscriptions. */
class SaleRouter(private val billingTools: BillingTools) {
    fun monthSku(): String = billingTools.subscriptionId

    fun sixMonthSku(): String = billingTools.subscriptionId6m
}
