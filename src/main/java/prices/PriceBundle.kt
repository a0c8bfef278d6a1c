package prices

import model.ProductPrice

/** A formatted price and its figure. */
data class PriceLabel(val text: CharSequence, val price: Double)

/** The six-month offer's text and price, with both products it was worked out from. */
data class SixMonthPrice(val text: CharSequence, val price: Double, val month: ProductPrice, val sixMonths: ProductPrice)

/** The one-month label and the six-month offer. */
data class PriceBundle(val oneMonth: PriceLabel, val sixMonth: SixMonthPrice)
