package com.tormenia.platform

import com.tormenia.models.SubscriptionInfoEntity
import core.SharedRxService
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import model.ProductDetails

/** A card-payment plan: its price in rubles, product id, months ("1", "6"; "" for a one-time product) and title. */
data class LanmenoWarningData(val amount: Int, val sku: String, val period: String, val description: String) :
    ProductDetails(amount * 1_000_000L, amount * 1_000_000L, "RUB")

/** The payment page's answer: paid, with the card payment's transaction id. */
class LanmenoMode(val transactionId: String)

/** The payment page's answer: closed without paying. */
object PurchaseFailed

/** A purchase made by card: product id, title and order id. */
data class PurchaseEvent(val sku: String, val description: String, val orderId: String)

/** The card payment's subscription as the back end keeps it. */
class PurchaseState(data: SubscriptionInfoEntity?) :
    billing.SubscriptionInfo(data?.expirationTime ?: 0, data?.code ?: 0, data)

fun SubscriptionInfoEntity.toPurchaseState() = PurchaseState(this)

/** One payment in progress: the plan, and the answer the payment page gives. */
class PaymentSession(val plan: LanmenoWarningData) {
    private val answer = SingleSubject.create<Any>()

    fun result(): Single<Any> = answer

    fun complete(result: Any) = answer.onSuccess(result)

    companion object {
        /** The payment the payment page is opened for. */
        @Volatile
        var pending: PaymentSession? = null
    }
}

/** Opens a payment for the plan; the payment page (ProxyActivity) takes it up. */
fun SharedRxService.startPayment(plan: LanmenoWarningData): PaymentSession =
    PaymentSession(plan).also { PaymentSession.pending = it }
