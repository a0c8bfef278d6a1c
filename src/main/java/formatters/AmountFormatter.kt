/*
 * Formats decimal amount strings as money. Default uses the given locale's currency layout, with
 * the currency replaced by the one passed in.
 */
package formatters

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Writes an amount (a decimal string, e.g. "1500.00") as money. */
interface AmountFormatter {
    fun format(amount: String): String

    class Default(private val currency: Currency, private val locale: Locale) : AmountFormatter {
        /**
         * Going through BigDecimal keeps the string's value exact. An empty or non-numeric amount
         * throws NumberFormatException.
         */
        override fun format(amount: String): String =
            NumberFormat.getCurrencyInstance(locale).apply { currency = this@Default.currency }.format(BigDecimal(amount))
    }
}
