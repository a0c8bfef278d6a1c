package sales

import androidx.fragment.app.FragmentActivity
import io.reactivex.Completable
import repository.PaymentRepository

/** The survey's sale: its product while not owned yet, bought through the payment system. */
class SalePresenter(private val repository: PaymentRepository, private val sku: String) {
    val isSaleAvailable: Boolean
        get() = !repository.isActive(listOf(sku)).onErrorReturnItem(false).blockingGet()

    fun startPurchase(activity: FragmentActivity, sku: String): Completable = repository.subscribe(activity, sku)
}
