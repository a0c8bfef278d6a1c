package billing

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.tormenia.models.SubscriptionInfoEntity
import io.reactivex.Single
import repository.PaymentRepository
import ru.dorlabex.arch.domain.common.interactors.BillingProductPriceService

/** The subscription found for the account: until when, the payment system's answer code, and the server's record of it. */
open class SubscriptionInfo(val expiryTime: Long, val statusCode: Int, open val data: SubscriptionInfoEntity? = null) {
    val isActive: Boolean
        get() = expiryTime > System.currentTimeMillis() && statusCode == 200
}

/** The screens' billing: the store's purchase flow and the subscriptions' prices. */
class BillingService(
    private val repository: PaymentRepository,
    private val priceService: BillingProductPriceService,
    private val billingTools: BillingTools,
) {
    fun monthPrice(): Double = priceService.getSubscriptionListingDetails(billingTools.subscriptionId).blockingGet().price

    fun sixMonthPrice(): Double = priceService.getSubscriptionListingDetails(billingTools.subscriptionId6m).blockingGet().price

    fun currency(): String = priceService.getSubscriptionListingDetails(billingTools.subscriptionId).blockingGet().currency

    /** Subscribes to the plan through the payment system; succeeds with the sku once it is paid. */
    fun purchase(activity: FragmentActivity, sku: String): Single<String> = repository.subscribe(activity, sku).toSingleDefault(sku)

    fun isReady(): Boolean = true

    /** The payment system's record of the month subscription, for the paywalls' restore link. */
    fun subscriptionInfo(activity: Activity): Single<out SubscriptionInfo> = repository.getSubscriptionInfo(billingTools.subscriptionId)
}
