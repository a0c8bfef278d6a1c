package com.tormenia.dialogs.promo

import java.util.Currency
import java.util.Locale

/** A currency's symbol as the Russian locale writes it (RUB gives ₽). */
class PromoPriceFormatter {
    fun currencySymbol(currency: String): String = Currency.getInstance(currency).getSymbol(Locale("ru", "RU"))
}
