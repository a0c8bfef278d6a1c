/*
 * Converts repository product details into a ProductPrice for the requested id, dividing price and
 * originalPrice by 1E06; for example, 2990000 becomes 2.99.
 */
package ru.dorlabex.arch.domain.common.interactors

import model.ProductDetails
import model.ProductPrice

internal class PurchaseDetailsMapper(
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
