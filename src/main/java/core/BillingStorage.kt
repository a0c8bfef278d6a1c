package core

import persistence.PersistentStorage

/** Billing switches and prices the start call sent, and whether the last check found a subscription. */
class BillingStorage(persistentStorage: PersistentStorage) {
    private val billingEnabled = persistentStorage.boolean("billing:enabled", false)
    private val freeMode = persistentStorage.boolean("billing:free", true)
    private val paidMode = persistentStorage.boolean("billing:paid", false)
    private val prices = persistentStorage.string("billing:prices", "")
    private val subscriptionPrices = persistentStorage.string("billing:subscription:prices", "")
    private val subscribed = persistentStorage.boolean("billing:subscribed", false)

    fun setBillingEnabled(value: Boolean) = billingEnabled.set(value)

    fun setFreeMode(value: Boolean) = freeMode.set(value)

    fun setPaidMode(value: Boolean) = paidMode.set(value)

    fun setPrices(value: List<String>) = prices.set(value.joinToString(","))

    fun setSubscriptionPrices(value: List<String>) = subscriptionPrices.set(value.joinToString(","))

    fun billingStatus(): Boolean = billingEnabled.get()

    /** The card payment's prices in rubles: month and half a year, and the week's. */
    fun getPrices(): List<Int> = prices.get().split(",").mapNotNull { it.trim().toIntOrNull() }

    fun getWeekPrices(): List<Int> = subscriptionPrices.get().split(",").mapNotNull { it.trim().toIntOrNull() }

    /** Whether the last check found a paid subscription. */
    fun setSubscribed(value: Boolean) = subscribed.set(value)
}
