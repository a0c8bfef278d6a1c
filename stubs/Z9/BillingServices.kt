/* Stand-in for the app store's billing: nothing has been bought, so there are no purchases and
 * no price checks to report. */
package Z9

import R9.CynoRiaTick
import R9.PurchaseTick
import io.reactivex.Single

class PurchaseService {
    fun fetchPurchases(): Single<List<PurchaseTick>> = Single.just(emptyList())
}

class PriceCheckService {
    fun check(): Single<List<CynoRiaTick>> = Single.just(emptyList())
}
