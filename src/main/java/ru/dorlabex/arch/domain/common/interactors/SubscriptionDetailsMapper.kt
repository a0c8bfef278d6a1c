/*
 * Maps subscription details to a ProductPrice keyed by the requested id, dividing both prices by
 * 1E06; for example, 4990000 gives 4.99. The arithmetic matches PurchaseDetailsMapper.
 */
package ru.dorlabex.arch.domain.common.interactors

import model.ProductDetails
import model.ProductPrice

internal class SubscriptionDetailsMapper(
        private val sub: String
) : (ProductDetails) -> ProductPrice {

    override fun invoke(details: ProductDetails): ProductPrice {
        return ProductPrice(
                productId = sub,
                price = details.price / 1E06,
                originalPrice = details.originalPrice / 1E06,
                currency = details.currency
        )
    }

}
