package repository

import androidx.fragment.app.FragmentActivity
import billing.SubscriptionInfo
import com.tormenia.models.SubscriptionInfoEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import model.ProductDetails

/** A payment system (the store, or the app's own card payment): products, and which of them the user owns. */
interface PaymentRepository {
    fun getPurchaseDetails(sku: String): Single<out ProductDetails>
    fun getSubscriptionDetails(sku: String): Single<out ProductDetails>
    fun isActive(keys: List<String>): Single<Boolean>
    fun observeActive(keys: List<String>): Observable<Map<String, Boolean>>
    fun scheduler(): Scheduler = Schedulers.io()
    /** The store's purchase flow for the product; succeeds with its id once it is bought. */
    fun purchase(activity: FragmentActivity, sku: String): Single<String>

    /** Subscribes to a plan; completes once it is paid. */
    fun subscribe(activity: FragmentActivity, subscriptionID: String): Completable = purchase(activity, subscriptionID).ignoreElement()

    /** The subscription found for the account (inactive when none). */
    fun getSubscriptionInfo(key: String): Single<out SubscriptionInfo>

    /** Every purchase made through this payment system. */
    fun purchaseEvents(): Observable<Any>

    fun restore(): Completable = refresh()
    fun refresh(): Completable = Completable.complete()
    fun getManagementUrl(): String = "https://play.google.com/store/account/subscriptions"
    fun authCheck(activity: FragmentActivity): Single<SubscriptionInfoEntity> = Single.error(UnsupportedOperationException())
    fun getAnalyticsParams(): Map<String, String> = emptyMap()
    /** The analytics events of a paid month and half-year subscription. */
    fun monthEventName(): String = "1m_sub_success"
    fun sixMonthEventName(): String = "6m_sub_success"
    fun getPaymentSystem(): String = "google"
    fun isCustomBilling(): Boolean = false
}
