package ru.dorlabex.arch.domain.common.interactors

/** Search by a link to an advert. */
open class LinkSearchInteractor {
    companion object {
        fun create() = LinkSearchInteractor()
    }
}

/** The same search where the user pays for it. */
class LinkSearchBillingInteractor(
    private val paymentRepository: repository.PaymentRepository,
    private val billingProductPriceService: BillingProductPriceService,
) : LinkSearchInteractor()
