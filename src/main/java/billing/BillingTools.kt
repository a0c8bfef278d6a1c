package billing

/** The store's product ids and titles of this flavour. */
data class BillingTools(
    val subscriptionId: String,
    val subscriptionId6m: String,
    val kartotekalId: String,
    val kartotekalId6m: String,
    val isReportsByCheck: Boolean,
    val freebuyCount: Int,
    val promoSubscription: String,
    val promoSubscription6m: String,
    val freeItemId: String,
    val subscriptionWeekly: String,
    val weeklyFor3InForever: String,
    val foreverItemId: String,
    val title_1_1m: String,
    val title_2_1n: String,
    val title_3_6m: String,
    val title_4_kart: String,
    val title_5_promo: String,
) {
    fun oneMonthProductId(): String = subscriptionId

    fun sixMonthProductId(): String = subscriptionId6m
}
