/*
 * Works out which paid products the user holds as a DownloadRequest of three flags: the
 * subscription key, the six-month subscription key, and either of the two kartotekalId keys.
 * proButtonState checks the four keys once and zips the answers. proButtonStateObserver observes
 * the non-empty keys and rebuilds the flags on each emitted map.
 */
package ru.dorlabex.arch.domain.common.interactors

import billing.BillingTools
import billing.DownloadRequest
import repository.PaymentRepository
import io.reactivex.Observable
import io.reactivex.Single

class ProButtonStateLogic(val customBillingService: PaymentRepository, val billingTools: BillingTools) {
    fun isKeyActive(key: String): Single<Boolean> {
        // An empty key counts as inactive without calling the billing service.
        return if (key.isEmpty()) Single.just(false) else customBillingService.isActive(listOf(key))
    }

    fun proButtonState(): Single<DownloadRequest> {
        return Single.zip(
            isKeyActive(billingTools.subscriptionId),
            isKeyActive(billingTools.subscriptionId6m),
            isKeyActive(billingTools.kartotekalId),
            isKeyActive(billingTools.kartotekalId6m),
            { key1, key2, key3, key4 -> DownloadRequest(key1, key2, key3 || key4) })
    }

    /** What the user owns now (isActive: PRO). */
    fun getProState(): Single<DownloadRequest> = proButtonState()

    /** What the user owns, now and on every change. */
    fun stateChanges(): Observable<DownloadRequest> = proButtonStateObserver()

    fun proButtonStateObserver(): Observable<DownloadRequest> {
        val keys = listOf(billingTools.subscriptionId, billingTools.subscriptionId6m, billingTools.kartotekalId, billingTools.kartotekalId6m)
        return customBillingService.observeActive(keys.filter { it.isNotEmpty() })
            .map {
                // Keys missing from the map, including the empty ones filtered out above, count as
                // inactive.
                val key1 = it[billingTools.subscriptionId] ?: false
                val key2 = it[billingTools.subscriptionId6m] ?: false
                val key3 = (it[billingTools.kartotekalId] ?: false)
                val key4 = (it[billingTools.kartotekalId6m] ?: false)
                DownloadRequest(key1, key2, key3 || key4)
            }
    }
}
