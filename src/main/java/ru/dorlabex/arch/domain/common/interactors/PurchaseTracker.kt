package ru.dorlabex.arch.domain.common.interactors

import logging.Logger

/** Purchases reported to analytics; each one is written to the app's log. */
class PurchaseTracker {
    fun track(productId: String, price: Double, title: String, vin: String?, payuSource: String?, paymentMethod: String?) =
        Logger.log("purchase $productId $price $title vin=$vin payu=$payuSource method=$paymentMethod")
}
