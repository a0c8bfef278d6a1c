package startinfo

/**
 * What the start call tells the launcher, as the splash reads it: status() is the price to show
 * (null when none), title() whether the app is restricted here, text() whether a VPN is on, and
 * payload() the server to use (null when none).
 */
class StartInfo(
    private val restricted: Boolean,
    private val price: String?,
    private val vpnDetected: Boolean,
    private val provider: ProviderInfo?,
) {
    fun status(): String? = price

    fun title(): Boolean = restricted

    fun text(): Boolean = vpnDetected

    fun payload(): ProviderInfo? = provider
}

/** A server the back end points the app at. */
data class ProviderInfo(val name: String, val url: String, val enabled: Boolean)

/** Prices used while the back end sends none. */
class CloudPriceConfig(private val first: String = "299", private val second: String = "1299", private val subscription: String = "199") {
    val monthPrice get() = first.toInt()
    val halfYearPrice get() = second.toInt()
    val weekPrice get() = subscription.toInt()
    val lifetimePrice get() = 2990

    fun firstPrice() = first

    fun secondPrice() = second

    fun subscriptionPrice() = subscription
}
