package lib.common.billing.data

import billing.BillingService
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.presenters.PricePresenter

/** One plan's price a month, in the store's currency. */
class Price(private val perMonth: Double, private val currency: String) {
    fun text(): String = "${PricePresenter().formatPrice(perMonth)} $currency/мес"

    override fun toString(): String = text()
}

/** The report subscription's prices: the month plan and the six-month plan, each a month. */
class PriceSet(private val oneMonth: Price, private val sixMonth: Price) {
    fun oneMonth(): Price = oneMonth

    fun sixMonth(): Price = sixMonth
}

/** The report subscription's prices as the store lists them. */
class PriceRepository(private val billingService: BillingService) {
    fun prices(): Single<PriceSet> = Single.fromCallable {
        val currency = billingService.currency()
        PriceSet(Price(billingService.monthPrice(), currency), Price(billingService.sixMonthPrice() / 6, currency))
    }
}
