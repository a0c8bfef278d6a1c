package billing

import model.ProductPrice

/** What the user owns, the prices of the subscriptions, and the error that left them unknown. */
data class BillingInfo(
    val downloadRequest: DownloadRequest,
    val prices: Map<String, ProductPrice>,
    val error: Throwable?,
)

/** Which paid products are active: the 1-month and 6-month subscriptions, and the card index. */
data class DownloadRequest(val month: Boolean, val halfYear: Boolean, val kartoteka: Boolean) {
    val isPro: Boolean
        get() = month || halfYear

    fun isPurchased(): Boolean = isPro

    val isActive: Boolean
        get() = isPro

    fun isMonth(): Boolean = month

    fun isSixMonths(): Boolean = halfYear
}
