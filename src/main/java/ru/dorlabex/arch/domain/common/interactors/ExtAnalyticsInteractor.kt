package ru.dorlabex.arch.domain.common.interactors

import logging.Logger

/** The app's analytics events (screen name and its properties). */
interface ExtAnalyticsInteractor {

    fun trackEvent(event: String, extras: Map<String, Any?>, yandex: Boolean = true, app: Boolean = true)

    fun trackCheckout(price: Double, currency: String) = trackEvent("checkout", mapOf("price" to price, "currency" to currency))

    fun trackPaywallOpen() = trackEvent("paywall_open", emptyMap())

    companion object {
        /** Events go to the app's log until an analytics service is bound. */
        fun create(): ExtAnalyticsInteractor = object : ExtAnalyticsInteractor {
            override fun trackEvent(event: String, extras: Map<String, Any?>, yandex: Boolean, app: Boolean) {
                Logger.log("event $event $extras")
            }
        }
    }
}
