package billing

/** The products the paywalls sell: the one-month and six-month subscriptions, and the survey's week offer. */
class SaleRouter(private val billingTools: BillingTools) {
    fun monthSku(): String = billingTools.subscriptionId

    fun sixMonthSku(): String = billingTools.subscriptionId6m

    fun surveySku(): String = billingTools.subscriptionWeekly
}
