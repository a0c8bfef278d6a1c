/*
 * Shows a paywall offering a one-month and a six-month subscription, starts the purchase for
 * whichever option is selected, and offers a restore check through a lambda handed to the terms
 * text. onCreate wires everything up. Prices load once and fill both option cards, then the month
 * option is selected. The two option views behave as a mutually exclusive pair through isSelected,
 * and the action button reads that flag to pick the SKU. A completed purchase is picked up from
 * buttonStateLogic.stateChanges rather than from the purchase call, and all Rx subscriptions are
 * collected in compositeDisposable.
 */
package ru.tordalia.lanrano.ui.buy

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.tormenia.dialogs.promo.BillingDialogTextPresenter
import com.tormenia.dialogs.promo.PromoPriceFormatter
import kotlinx.coroutines.launch
import logging.Logger
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.ext.subscribeOnNext
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.dorlabex.arch.domain.common.presenters.PricePresenter
import ru.dorlabex.pres.base.BaseActivity
import ru.dorlabex.pres.base.StatusBarBuilder
import ru.tordalia.lanrano.databinding.FreeActivityBuyProBBinding
import billing.SaleRouter
import io.reactivex.android.schedulers.AndroidSchedulers

class FreeBuyProLightActivity : BaseActivity() {

    /**
     * Lazy, so layoutInflater is first read inside onCreate; the same inflated binding supplies
     * the content view and every view reference below.
     */
    private val binding by lazy { FreeActivityBuyProBBinding.inflate(layoutInflater) }
    private val textPresenter: PricePresenter by inject()
    private val skuProvider: SaleRouter by inject()
    private val buttonStateLogic: ProButtonStateLogic by inject()
    private val dialogTextPresenter by inject<BillingDialogTextPresenter>()
    private val extAnalyticsInteractor by inject<ExtAnalyticsInteractor>()
    private val priceFormatter by inject<PromoPriceFormatter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarBuilder.build(this, 0, true)
        binding.closeMenu.onClick {
            finish()
        }
        // These two flags let the layout extend under the status bar while keeping its insets
        // stable when system bars change.
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Lets other screens close this one by posting BuyProCloseEvent on the bus.
        compositeDisposable.add(
            rxBus.events().ofType(BuyProCloseEvent::class.java)
                .applySchedulers()
                .subscribeOnNext {
                    finish()
                }
        )
        binding.action.onClick {
            // Only a selected mode1 buys the month plan; any other state, including neither option
            // being selected before prices arrive, takes the six-month branch.
            if (binding.mode1.isSelected) {
                analyticsHandler.logEvent(
                    "paywall_1m_tap"
                )
                // Checkout is tracked with the month price and currency before the purchase flow
                // starts, so it is counted even if the purchase later fails.
                extAnalyticsInteractor.trackCheckout(
                    billingService.monthPrice(),
                    billingService.currency()
                )
                // The success callback is empty because a completed purchase is handled by the
                // stateChanges subscription below; an error only shows the billing error display
                // and the paywall stays open.
                compositeDisposable.add(
                    billingService.purchase(
                        this,
                        skuProvider.monthSku()
                    ).subscribe(
                        {},
                        {
                            billingErrorDisplayer.show(this)
                        }
                    )
                )
            } else {
                extAnalyticsInteractor.trackCheckout(
                    billingService.sixMonthPrice(),
                    billingService.currency()
                )
                analyticsHandler.logEvent(
                    "paywall_6m_tap"
                )
                // Same flow as the month branch, using the six-month SKU.
                compositeDisposable.add(
                    billingService.purchase(
                        this,
                        skuProvider.sixMonthSku()
                    ).subscribe(
                        {},
                        {
                            billingErrorDisplayer.show(this)
                        }
                    )
                )
            }
        }


        // Without LinkMovementMethod, the links in the terms text would not react to taps.
        binding.linksText.movementMethod = LinkMovementMethod.getInstance()
        // The lambda does nothing while billingService is not ready, so the user gets no dialog at
        // all in that state.
        binding.linksText.text = textPresenter.buildTermsText(this) {
            if (billingService.isReady()) {
                compositeDisposable.add(
                    billingService.subscriptionInfo(this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { info ->
                                if (info.expiryTime > System.currentTimeMillis() && info.statusCode == 200) {
                                    // A subscription counts as active only if its expiry is in the
                                    // future and statusCode is 200; for example, a past expiryTime
                                    // falls to the else branch. Pressing OK here closes the
                                    // paywall.
                                    AlertDialog.Builder(this).apply {
                                        setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                                        setMessage(
                                            "Найдена оплаченная подписка до " + DateTime(info.expiryTime).toString(
                                                DateTimeFormat.forPattern("dd.MM.yyyy")
                                            )
                                        )
                                    }.show()
                                } else {
                                    // OK only dismisses the dialog, leaving the paywall open for a
                                    // purchase.
                                    AlertDialog.Builder(this).apply {
                                        setPositiveButton(android.R.string.ok) { _, _ -> }
                                        setMessage("Не найдено совершенной оплаты подписки для этого аккаунта Google. Обратитесь в службу поддержки, если оплата производилась и срок подписки не истек.")
                                    }.show()
                                }
                            }, {
                                // restore errors are ignored
                            }
                        )
                )
            }
        }
        // The pair of handlers acts as a two-item radio group: selecting one option always clears
        // the other.
        binding.mode1.onClick {
            binding.mode1.isSelected = true
            binding.mode6.isSelected = false
        }
        binding.mode6.onClick {
            binding.mode6.isSelected = true
            binding.mode1.isSelected = false
        }

        compositeDisposable.add(
            buttonStateLogic.stateChanges().applySchedulers().subscribe(
                {
                    // Events where isPurchased is false are ignored; a purchase that is neither
                    // month nor six months still shows the success dialog, but no buy event is
                    // logged.
                    if (it.isPurchased()) {
                        if (it.isMonth()) {
                            analyticsHandler.logEvent(
                                "paywall_1m_buy"
                            )
                        } else if (it.isSixMonths()) {
                            analyticsHandler.logEvent(
                                "paywall_6m_buy"
                            )
                        }
                        lifecycleScope.launch {
                            // withResumed defers showing the dialog until the activity is resumed,
                            // since showing a DialogFragment after state has been saved throws.
                            lifecycle.withResumed {
                                BuySuccessDialog().show(supportFragmentManager, "buy-success")
                            }
                        }
                    }
                },
                {
                }
            )
        )

        compositeDisposable.add(
            dialogTextPresenter.loadPrices(this).applySchedulersSingle().subscribe(
                { prices ->
                    binding.mode1Price.text =
                        textPresenter.formatPrice(prices.month.price) + " " + priceFormatter.currencySymbol(prices.month.currency) + "/месяц"
                    binding.mode1Title.text = "1 месяц"
                    val text = SpannableStringBuilder()
                    // The six-month card shows the six-month price spread per month, for example
                    // 1200 shown as 200 per month; the non-breaking space keeps the number and the
                    // currency symbol on one line.
                    text.append(
                        textPresenter.formatPrice(prices.sixMonths.price / 6) +
                                "\u00A0" +
                                priceFormatter.currencySymbol(prices.sixMonths.currency) +
                                "/месяц"
                    )
                    text.append(" ")
                    // The full month price is rendered struck through for comparison via
                    // Html.fromHtml, but it takes its currency symbol from the six-month plan.
                    val price = SpannableString(
                        Html.fromHtml(
                            "<strike>" +
                                    textPresenter.formatPrice(prices.month.price) +
                                    "\u00A0" +
                                    priceFormatter.currencySymbol(
                                        prices.sixMonths.currency
                                    ) +
                                    "</strike>"
                        )
                    ).apply {
                        // The color span runs from 0 to length, so it covers the whole
                        // struck-through price.
                        setSpan(
                            ForegroundColorSpan(
                                Color.parseColor("#7E7F7F")
                            ),
                            0,
                            length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    text.append(price)
                    binding.mode6Price.text = text
                    binding.mode6Title.text = "6 месяцев"
                    // The month option is preselected only once prices have loaded, so the action
                    // button reads mode1 as unselected before that.
                    binding.mode1.isSelected = true
                },
                {
                    // On a price loading failure the error display is shown, its callback closes
                    // the paywall, and the error is logged.
                    billingErrorDisplayer.show(this) {
                        finish()
                    }
                    Logger.log(it)
                }
            )
        )

    }

    override fun onPause() {
        super.onPause()
        // This runs on every pause, including when the billing flow or a dialog activity covers
        // the screen, so one visit can log several closes.
        analyticsHandler.logEvent(
            "paywall_close"
        )
    }

    override fun onResume() {
        super.onResume()
        // It is paired with paywall_close in onPause, so each return to the screen counts as
        // another open.
        extAnalyticsInteractor.trackPaywallOpen()
        analyticsHandler.logEvent(
            "paywall_open"
        )
    }
}
