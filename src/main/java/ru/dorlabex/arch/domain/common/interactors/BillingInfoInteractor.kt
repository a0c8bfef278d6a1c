/*
 * Combines both subscription prices with the pro-button state into one BillingInfo stream,
 * replacing any error with a fallback value.
 */
package ru.dorlabex.arch.domain.common.interactors

import billing.BillingInfo
import billing.DownloadRequest
import billing.BillingTools
import io.reactivex.Observable
import logging.Logger

class BillingInfoInteractor(
    private val proButton: ProButtonStateLogic,
    private val priceService: BillingProductPriceService,
    private val billingTools: BillingTools
) {

    fun data(): Observable<BillingInfo> {
        val monthlyPrice = priceService.getSubscriptionListingDetails(billingTools.subscriptionId).toObservable()
        val yearlyPrice = priceService.getSubscriptionListingDetails(billingTools.subscriptionId6m).toObservable()
        val downloadRequest =  proButton.proButtonStateObserver()
        // combineLatest emits only once all three sources have emitted, then again on each later
        // emission from any of them; prices are keyed by subscription id.
        return Observable.combineLatest(
             monthlyPrice, yearlyPrice, downloadRequest
        ) { sub1, sub6, pro ->
            val prices = mapOf(
                billingTools.subscriptionId to sub1,
                billingTools.subscriptionId6m to sub6
            )
            BillingInfo(pro, prices, null)
        }.doOnNext { Logger.log("Billing Info: $it") }
            .onErrorReturn {
                Logger.logError(it, "Billing Info:")
                // After an error the stream emits this fallback, carrying the error, and then
                // completes.
                BillingInfo(DownloadRequest(false, false, false), emptyMap(), it)
            }
    }

}
