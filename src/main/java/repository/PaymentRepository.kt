package repository

import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import model.ProductDetails

/** The store's billing: products, and which of them the user owns. */
interface PaymentRepository {
    fun getPurchaseDetails(sku: String): Single<ProductDetails>
    fun getSubscriptionDetails(sku: String): Single<ProductDetails>
    fun isActive(keys: List<String>): Single<Boolean>
    fun observeActive(keys: List<String>): Observable<Map<String, Boolean>>
    fun scheduler(): Scheduler
    /** The store's purchase flow for the product; succeeds with its id once it is bought. */
    fun purchase(activity: FragmentActivity, sku: String): Single<String>
}
