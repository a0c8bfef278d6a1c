/* Stand-in for the app store's billing client (no store is reachable here). It lists the products
 * of stubs/billing/catalogue.properties with their prices and answers that nothing has been bought;
 * only a test's own call to buy() marks a product as owned. */
package billing

import androidx.fragment.app.FragmentActivity
import billing.SubscriptionInfo
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Properties
import model.ProductDetails
import repository.PaymentRepository

class StoreBilling : PaymentRepository {
    private val catalogue = Properties().apply {
        StoreBilling::class.java.getResourceAsStream("/billing/catalogue.properties")?.use { load(it) }
    }
    private val owned = BehaviorSubject.createDefault(setOf<String>())
    private val boughtAt = mutableMapOf<String, Long>()

    private fun details(sku: String): Single<ProductDetails> = Single.fromCallable {
        val (price, currency) = (catalogue.getProperty(sku) ?: throw NoSuchElementException("no product $sku")).split(" ")
        ProductDetails(price.toLong(), price.toLong(), currency)
    }

    override fun getPurchaseDetails(sku: String) = details(sku)

    override fun getSubscriptionDetails(sku: String) = details(sku)

    override fun isActive(keys: List<String>): Single<Boolean> = Single.fromCallable { keys.any { it in owned.value!! } }

    override fun observeActive(keys: List<String>): Observable<Map<String, Boolean>> =
        owned.map { set -> keys.associateWith { it in set } }

    override fun scheduler(): Scheduler = Schedulers.io()

    /** The store's purchase sheet: it waits until the product is owned (a test's buy()). */
    override fun purchase(activity: FragmentActivity, sku: String): Single<String> =
        owned.filter { sku in it }.map { sku }.firstOrError()

    /** A bought subscription runs for a month from its purchase; nothing bought answers code 0. */
    override fun getSubscriptionInfo(key: String): Single<SubscriptionInfo> = Single.fromCallable {
        boughtAt[key]?.let { SubscriptionInfo(it + 30L * 24 * 3600 * 1000, 200) } ?: SubscriptionInfo(0, 0)
    }

    override fun purchaseEvents(): Observable<Any> = owned.skip(1).map { it }

    fun buy(sku: String) {
        boughtAt[sku] = System.currentTimeMillis()
        owned.onNext(owned.value!! + sku)
    }
}
