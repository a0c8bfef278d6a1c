package billing

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import io.reactivex.Single
import repository.PaymentRepository
import ru.dorlabex.arch.domain.common.interactors.BillingProductPriceService

/** The store's subscription found for the account: until when, and the store's answer code. */
data class SubscriptionInfo(val expiryTime: Long, val statusCode: Int)

/** The screens' billing: the store's purchase flow and the subscriptions' prices. */
class BillingService(
    private val repository: PaymentRepository,
    private val priceService: BillingProductPriceService,
    private val billingTools: BillingTools,
) {
    fun monthPrice(): Double = priceService.getSubscriptionListingDetails(billingTools.subscriptionId).blockingGet().price

    fun sixMonthPrice(): Double = priceService.getSubscriptionListingDetails(billingTools.subscriptionId6m).blockingGet().price

    fun currency(): String = priceService.getSubscriptionListingDetails(billingTools.subscriptionId).blockingGet().currency

    /** Starts the store's purchase flow; succeeds with the sku once the store reports it bought. */
    fun purchase(activity: FragmentActivity, sku: String): Single<String> = repository.purchase(activity, sku)

    /** The store's account-restore service is not reachable here, so there is nothing to restore from. */
    fun isReady(): Boolean = false

    fun subscriptionInfo(activity: Activity): Single<SubscriptionInfo> =
        Single.error(IllegalStateException("billing is not ready"))
}
