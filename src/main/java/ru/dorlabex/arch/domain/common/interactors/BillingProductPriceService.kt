/*
 * Fetches product prices from PaymentRepository, converts them to ProductPrice and keeps them in
 * an in-memory map keyed by product id. A lookup returns the cached value when one exists and
 * useCache is true. Otherwise it queries the repository and stores the mapped result on success.
 * preloadSubscriptions requests subscription details for the non-empty ids from getProductIds, one
 * after another, and discards the results without filling the map.
 */
package ru.dorlabex.arch.domain.common.interactors

import io.reactivex.Completable
import io.reactivex.Single
import billing.BillingTools
import logging.Logger
import model.ProductPrice
import repository.PaymentRepository

class BillingProductPriceService(
        private val billingClient: PaymentRepository,
        private val billingTools: BillingTools
) {

    /**
     * Purchase and subscription lookups share this one map, so a purchase and a subscription with
     * the same id share an entry.
     */
    private val priceCache: MutableMap<String, ProductPrice> = mutableMapOf()
    var useCache = true

    fun clearCache() {
        priceCache.clear()
    }

    fun getPurchaseProductPrice(sub: String): Single<out ProductPrice> {
        val cached = priceCache[sub]
        Logger.log("getSubscriptionListingDetails for $sub hasCache $cached")
        // When useCache is false, run yields null and the elvis falls through to a fresh fetch,
        // whose result then overwrites the cached entry.
        return cached?.run {
            if (useCache) Single.just(this) else null
        } ?: billingClient.getPurchaseDetails(sub)
                .map(PurchaseDetailsMapper(sub))
                .doOnSuccess { cacheDetails -> priceCache[sub] = cacheDetails }
    }

    fun getSubscriptionListingDetails(sub: String): Single<out ProductPrice> {
        val cached = priceCache[sub]
        Logger.log("getSubscriptionListingDetails for $sub hasCache $cached")
        return cached?.run {
            if (useCache) Single.just(this) else null
        } ?: billingClient.getSubscriptionDetails(sub)
                .map(SubscriptionDetailsMapper(sub))
                .doOnSuccess { cacheDetails -> priceCache[sub] = cacheDetails }
    }

    fun getProductIds(): List<String> = listOf(
            billingTools.subscriptionId,
            billingTools.subscriptionId6m,
            billingTools.kartotekalId,
            billingTools.kartotekalId6m
    )

    fun preloadSubscriptions(): Completable =
            Completable.concat(
                    getProductIds().filter { it.isNotEmpty() }
                            .map { billingClient.getSubscriptionDetails(it).ignoreElement() }
            )
}
