/*
 * Holds the store's product ids and titles for one flavour. The properties and functions below
 * only return constructor fields under other names, so several names can yield one value; for
 * example, monthSku, oneMonthProductId and subscriptionId all give the same id.
 */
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
    val huawei: Boolean = false,
) {
    /**
     * This is a getter, not a stored field, so it follows the value passed to the constructor or
     * to copy().
     */
    val monthSku get() = subscriptionId
    val halfYearSku get() = subscriptionId6m
    val weekSku get() = subscriptionWeekly
    val alternativeMonthSku get() = promoSubscription
    val monthDescription get() = title_1_1m
    val halfYearDescription get() = title_3_6m
    val alternativeMonthDescription get() = title_5_promo
    val kartotekaDescription get() = title_4_kart

    /** The link search's products: unlimited ad searches for a month, or for ever. */
    val monthly get() = weeklyFor3InForever
    val forever get() = foreverItemId

    /**
     * huawei defaults to false, so this is true only when the flag is passed explicitly.
     */
    fun isHuaweiStore(): Boolean = huawei

    fun oneMonthProductId(): String = subscriptionId

    fun sixMonthProductId(): String = subscriptionId6m
}
