/* Stand-in for the card-payment service (its payment form and server can't be had here). A charge waits
 * for the card to be paid, and nothing pays it: the payment stays unpaid. Only a test's own call to pay()
 * pays the charge that waits, with a new transaction id; the back end stand-in's subscription status
 * reads when that was (paidAt). */
package cardpay

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.UUID

object CardPayment {
    private val payments = PublishSubject.create<String>()

    /** When a charge was last paid (null: none since the last refund). */
    @Volatile
    var paidAt: Long? = null
        private set

    /** The payment form for the sum; succeeds with the transaction id once paid. */
    fun charge(amount: Int, description: String): Single<String> = payments.firstOrError()

    fun pay() {
        if (payments.hasObservers()) paidAt = System.currentTimeMillis()
        payments.onNext(UUID.randomUUID().toString())
    }

    /** Refunds the charges paid: nothing stands paid any more. */
    fun refund() {
        paidAt = null
    }
}
