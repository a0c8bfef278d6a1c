/*
 * Implements PaymentRepository without a billing connection. Product details are priced from the
 * cloud price config, no key is ever active, and purchases always fail with BillingException.
 * Purchase events never arrive.
 */
package ru.dorlabex.ext.platform

import androidx.fragment.app.FragmentActivity
import billing.BillingTools
import billing.SubscriptionInfo
import com.tormenia.billing.core.BillingException
import io.reactivex.Observable
import io.reactivex.Single
import model.ProductDetails
import repository.PaymentRepository
import startinfo.CloudPriceConfig

/**
 * The payment system of builds with their own features on (answers from samples): the subscriptions at
 * the default prices in rubles, nothing owned, and nothing can be paid.
 */
class DefaultPaymentRepository(
    private val fake: Boolean,
    private val billingTools: BillingTools,
    private val prices: CloudPriceConfig,
) : PaymentRepository {
    private fun details(sku: String): Single<ProductDetails> = Single.fromCallable {
        // Only the month, half-year and week SKUs from the billing tools are priced. Any other SKU
        // throws inside fromCallable, so subscribers receive BillingException as an error rather
        // than the call throwing.
        val rubles = when (sku) {
            billingTools.monthSku -> prices.monthPrice
            billingTools.halfYearSku -> prices.halfYearPrice
            billingTools.weekSku -> prices.weekPrice
            else -> throw BillingException()
        }
        // Both amounts are the ruble price scaled by one million, so a 299 ruble month becomes
        // 299000000.
        ProductDetails(rubles * 1_000_000L, rubles * 1_000_000L, "RUB")
    }

    override fun getPurchaseDetails(sku: String) = details(sku)

    override fun getSubscriptionDetails(sku: String) = details(sku)

    override fun isActive(keys: List<String>): Single<Boolean> = Single.just(false)

    /**
     * Each distinct requested key maps to false.
     */
    override fun observeActive(keys: List<String>): Observable<Map<String, Boolean>> = Observable.just(keys.associateWith { false })

    override fun purchase(activity: FragmentActivity, sku: String): Single<String> = Single.error(BillingException())

    override fun getSubscriptionInfo(key: String): Single<SubscriptionInfo> = Single.just(SubscriptionInfo(0, 0))

    override fun purchaseEvents(): Observable<Any> = Observable.never()

    /**
     * When fake is set the payment system reads fake; otherwise the interface's default answer is
     * returned.
     */
    override fun getPaymentSystem(): String = if (fake) "fake" else super.getPaymentSystem()
}
