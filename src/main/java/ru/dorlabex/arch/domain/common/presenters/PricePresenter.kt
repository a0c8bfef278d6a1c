package ru.dorlabex.arch.domain.common.presenters

import android.content.Context
import android.text.SpannableStringBuilder
import ru.dorlabex.arch.domain.common.ext.clickable
import ru.tordalia.lanrano.R
import java.text.DecimalFormat

/** Prices as the paywall writes them, and its terms text with the restore-purchase link. */
class PricePresenter {
    fun formatPrice(price: Double): String = DecimalFormat("0.##").format(price)

    fun formatMonthly(price: Double, perMonth: Boolean): String = formatPrice(price)

    /** The sale's terms, under its offer. */
    fun priceText(ctx: Context): CharSequence = ctx.getString(R.string.paywall_terms)

    fun buildTermsText(ctx: Context, onRestore: () -> Unit): CharSequence =
        SpannableStringBuilder(ctx.getString(R.string.paywall_terms)).append(" ")
            .append(ctx.getString(R.string.paywall_restore).clickable(ctx, onRestore))
}
