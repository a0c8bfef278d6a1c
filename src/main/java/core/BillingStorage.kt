package core

import persistence.PersistentStorage

/** Billing switches and prices the start call sent; nothing here marks a purchase. */
class BillingStorage(persistentStorage: PersistentStorage) {
    private val billingEnabled = persistentStorage.boolean("billing:enabled", false)
    private val freeMode = persistentStorage.boolean("billing:free", true)
    private val paidMode = persistentStorage.boolean("billing:paid", false)
    private val prices = persistentStorage.string("billing:prices", "")
    private val subscriptionPrices = persistentStorage.string("billing:subscription:prices", "")

    fun setBillingEnabled(value: Boolean) = billingEnabled.set(value)

    fun setFreeMode(value: Boolean) = freeMode.set(value)

    fun setPaidMode(value: Boolean) = paidMode.set(value)

    fun setPrices(value: List<String>) = prices.set(value.joinToString(","))

    fun setSubscriptionPrices(value: List<String>) = subscriptionPrices.set(value.joinToString(","))

    fun billingStatus(): Boolean = billingEnabled.get()
}
