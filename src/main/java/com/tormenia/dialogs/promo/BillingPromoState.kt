package com.tormenia.dialogs.promo

import model.ProductPrice

/** The label that follows a price: its currency's symbol. */
class BillingPromoState(private val priceFormatter: PromoPriceFormatter) {
    fun promoLabel(price: ProductPrice): String = priceFormatter.currencySymbol(price.currency)
}
