package billing

import androidx.fragment.app.FragmentActivity
import io.reactivex.Completable
import io.reactivex.Observable
import repository.PaymentRepository

/** The lifetime offer once bought. */
object OfferResult

/** The lifetime offer's purchase, and OfferResult once the lifetime product is owned. */
class SubscriptionManager(private val repository: PaymentRepository) {
    fun purchase(activity: FragmentActivity, sku: String): Completable = repository.subscribe(activity, sku)

    fun observeState(): Observable<Any> =
        repository.observeActive(listOf(LIFETIME)).filter { it[LIFETIME] == true }.map { OfferResult }

    companion object {
        const val LIFETIME = "lifetime-subscription"
    }
}
