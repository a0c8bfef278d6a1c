/*
 * Builds the price labels for the subscription offer dialog from store listing data. loadMultiData
 * fetches the one-month listing first and only then the six-month listing, so a failure of either
 * fails the whole Single and no partial bundle is produced. The one-month price becomes a
 * PriceLabel. The six-month price becomes a SixMonthPrice whose text can compare it against six
 * one-month payments. Price formatting goes to pricePresenter and the promo suffix to
 * promoViewPresenter for both labels.
 */
package com.tormenia.dialogs.promo

import billing.BillingTools
import model.ProductPrice
import prices.PriceBundle
import prices.PriceLabel
import prices.SixMonthPrice
import android.content.Context
import android.text.Html
import com.tormenia.dialogs.R
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.interactors.BillingProductPriceService
import ru.dorlabex.arch.domain.common.presenters.PricePresenter

class BillingDialogTextPresenter(
        private val proPricePresenter: BillingProductPriceService,
        private val promoViewPresenter: BillingPromoState,
        private val pricePresenter: PricePresenter,
        private val billingTools: BillingTools
) {

    /**
     * addStrike decides whether the six-month text leads with the struck-out cost of six single
     * months. The one-month label ignores it.
     */
    fun loadMultiData(ctx: Context, addStrike: Boolean = true): Single<PriceBundle> =
            proPricePresenter.getSubscriptionListingDetails(billingTools.oneMonthProductId())
                    .flatMap { oneMonth -> loadSixMonthPrice(ctx, oneMonth, addStrike)
                            .map { sixMonth ->
                                PriceBundle(buildOnePriceText(ctx, oneMonth), sixMonth)
                            }
                    }

    /** Both products' prices, for screens that lay the labels out themselves. */
    fun loadPrices(ctx: Context): Single<SixMonthPrice> = loadMultiData(ctx).map { it.sixMonth }

    private fun buildOnePriceText(ctx: Context, price: ProductPrice): PriceLabel =
            PriceLabel(ctx.getString(R.string.price_one_month,
                    pricePresenter.formatPrice(price.price),
                    promoViewPresenter.promoLabel(price)
            ),
                    price.price
            )

    /**
     * With addStrike the result is a Spanned parsed from HTML, otherwise a plain String. Example:
     * one month at 100 and six months at 480 give a struck 600, followed by the six-month string
     * filled with 480, the promo label, a monthly 80 and the promo label again.
     */
    private fun buildDiscountText(ctx: Context, onePrice: ProductPrice, sixPrice: ProductPrice, addStrike: Boolean): CharSequence =
            if (addStrike) {
                // Silences the deprecation warning of the single-argument Html.fromHtml.
                @Suppress("DEPRECATION")
                Html.fromHtml(java.lang.String.format(
                        "<strike>%s</strike> %s",
                        pricePresenter.formatPrice(onePrice.price * 6.0),
                        ctx.getString(R.string.price_six_months,
                                pricePresenter.formatPrice(sixPrice.price),
                                promoViewPresenter.promoLabel(sixPrice),
                                pricePresenter.formatMonthly(sixPrice.price / 6.0, true),
                                promoViewPresenter.promoLabel(sixPrice)
                        )
                )
                )
            } else
                ctx.getString(R.string.price_six_months,
                        pricePresenter.formatPrice(sixPrice.price),
                        promoViewPresenter.promoLabel(sixPrice),
                        pricePresenter.formatMonthly(sixPrice.price / 6.0, true),
                        promoViewPresenter.promoLabel(sixPrice)
                )

    /**
     * Takes the already loaded one-month price so the SixMonthPrice can carry both products and
     * the struck comparison can be computed.
     */
    private fun loadSixMonthPrice(ctx: Context, onePrice: ProductPrice, addStrike: Boolean): Single<SixMonthPrice> {
        return proPricePresenter.getSubscriptionListingDetails(billingTools.sixMonthProductId())
                .map { sixPrice ->
                    SixMonthPrice(
                            buildDiscountText(ctx, onePrice, sixPrice, addStrike),
                            sixPrice.price,
                            onePrice,
                            sixPrice)
                }
    }
}
