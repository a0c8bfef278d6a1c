package billing

import model.ProductPrice

/** A product's price and the price it is compared with. */
data class SimplePrice(val price: ProductPrice, val oldPrice: ProductPrice)
