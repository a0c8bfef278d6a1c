/*
 * Declares the analytics contract. logEvent, trackCheckout and trackPaywallOpen all funnel into
 * trackEvent. Purchases, purchase errors, the paywall and setup are left to implementations.
 */
package ru.dorlabex.arch.domain.common.interactors

/** The app's analytics events (screen name and its properties), purchases and paywall views. */
interface ExtAnalyticsInteractor {

    /**
     * By default an event goes out with no extras and with both the yandex and app flags on.
     */
    fun trackEvent(event: String, extras: Map<String, Any?> = emptyMap(), yandex: Boolean = true, app: Boolean = true)

    fun logEvent(event: String, extras: Map<String, Any?> = emptyMap()) = trackEvent(event, extras)

    /**
     * A checkout becomes the event checkout with its price and currency as extras.
     */
    fun trackCheckout(price: Double, currency: String) = trackEvent("checkout", mapOf("price" to price, "currency" to currency))

    fun trackPaywallOpen() = trackEvent("paywall_open", emptyMap())

    fun trackPurchase(sku: String, recenue: Double, currency: String, data: String, signature: String, payload: String)

    fun trackPurchaseError(sku: String, revenue: Double, currency: String)

    fun trackPaywall()

    fun initAnalytics()
}
