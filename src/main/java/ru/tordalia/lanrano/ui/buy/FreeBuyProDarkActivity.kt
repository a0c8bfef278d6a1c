/*
 * Shows a dark paywall that offers one-month and six-month subscriptions, and handles buying,
 * restoring and analytics from onCreate. onCreate inflates the binding and wires the ways to close
 * the screen: the close button and a BuyProCloseEvent from rxBus. It also wires the two mutually
 * exclusive plan toggles and the purchase button, then loads prices to fill the plan labels and
 * preselect the monthly plan. Every Rx subscription is added to compositeDisposable, and purchase
 * success is observed separately through buttonStateLogic, which leads to a success dialog.
 * onResume and onPause log paywall open and close events, and finishing the screen schedules a
 * reminder notification.
 */
package ru.tordalia.lanrano.ui.buy

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import io.reactivex.android.schedulers.AndroidSchedulers
import billing.SaleRouter
import com.tormenia.dialogs.promo.BillingDialogTextPresenter
import com.tormenia.dialogs.promo.PromoPriceFormatter
import kotlinx.coroutines.launch
import logging.Logger
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle
import ru.dorlabex.arch.domain.common.ext.subscribeNext
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.dorlabex.arch.domain.common.presenters.PricePresenter
import ru.dorlabex.arch.domain.common.notifications.AppNotificationsService
import ru.dorlabex.pres.base.BaseActivity
import ru.dorlabex.pres.base.StatusBarBuilder
import ru.tordalia.lanrano.databinding.FreeActivityBuyProABinding

class FreeBuyProDarkActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; all view access
     * below goes through this one instance.
     */
    val _binding: FreeActivityBuyProABinding by lazy { FreeActivityBuyProABinding.inflate(layoutInflater) }

    private val billingPresenter: PricePresenter by inject()

    private val promoConfig: SaleRouter by inject()

    private val buttonStateLogic: ProButtonStateLogic by inject()

    private val dialogTextPresenter: BillingDialogTextPresenter by inject()

    private val extAnalyticsInteractor: ExtAnalyticsInteractor by inject()

    private val priceFormatter: PromoPriceFormatter by inject()

    private val appNotificationsService: AppNotificationsService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)

        StatusBarBuilder.build(this, Color.parseColor("#0066B3"), false)

        _binding.closeMenu.onClick { finish() }

        // Lets other components close this screen by posting BuyProCloseEvent on the bus, for as
        // long as compositeDisposable keeps the subscription.
        compositeDisposable.add(rxBus.events()
            .ofType(BuyProCloseEvent::class.java)
            .applySchedulers()
            .subscribeNext { finish() })

        // The plan is chosen by mode1's selected state alone, so if mode1 is not selected the
        // six-month SKU is bought. That includes the time before prices load, when neither toggle
        // is selected. The empty success callback leaves purchase completion to stateChanges
        // below; a failure only shows the billing error.
        _binding.action.onClick {
            if (_binding.mode1.isSelected) {
                analyticsHandler.logEvent("paywall_1m_tap")
                extAnalyticsInteractor.trackCheckout(billingService.monthPrice(), billingService.currency())
                compositeDisposable.add(
                    billingService.purchase(this, promoConfig.monthSku())
                        .subscribe(
                            {},
                            {
                                billingErrorDisplayer.show(this)
                            }
                        )
                )
            } else {
                extAnalyticsInteractor.trackCheckout(billingService.sixMonthPrice(), billingService.currency())
                analyticsHandler.logEvent("paywall_6m_tap")
                compositeDisposable.add(
                    billingService.purchase(this, promoConfig.sixMonthSku())
                        .subscribe(
                            {},
                            {
                                billingErrorDisplayer.show(this)
                            }
                        )
                )
            }
        }

        // Without LinkMovementMethod, link spans in the terms text would not react to taps.
        _binding.titleText.movementMethod = LinkMovementMethod.getInstance()
        // The callback passed to buildTermsText queries the current subscription. It does nothing
        // if billing is not ready, and errors from the query are ignored.
        _binding.titleText.text = billingPresenter.buildTermsText(this) {
            if (billingService.isReady())
                compositeDisposable.add(
                    billingService.subscriptionInfo(this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // A subscription counts as found only when it has not expired and
                                // statusCode is 200. For example, an expiryTime an hour ahead with
                                // status 200 shows that date as dd.MM.yyyy, and OK closes the
                                // paywall. Any other case shows a not-found message and leaves the
                                // screen open.
                                if (it.expiryTime > System.currentTimeMillis() && it.statusCode == 200) {
                                    val builder = AlertDialog.Builder(this)
                                    with(builder) {
                                        setPositiveButton(android.R.string.ok) { _, _ ->
                                            finish()
                                        }
                                        setMessage(
                                            "Найдена оплаченная подписка до " +
                                                    DateTime(it.expiryTime).toString(DateTimeFormat.forPattern("dd.MM.yyyy"))
                                        )
                                        show()
                                    }
                                } else {
                                    val builder = AlertDialog.Builder(this)
                                    with(builder) {
                                        setPositiveButton(android.R.string.ok) { _, _ -> }
                                        setMessage("Не найдено совершенной оплаты подписки для этого аккаунта Google. Обратитесь в службу поддержки, если оплата производилась и срок подписки не истек.")
                                        show()
                                    }
                                }
                            },
                            {}
                        )
                )
        }

        // The two toggles act as a radio pair: selecting one clears the other, so the action
        // button's mode1 check sees the current choice.
        _binding.mode1.onClick {
            _binding.mode1.isSelected = true
            _binding.mode6.isSelected = false
        }

        _binding.mode6.onClick {
            _binding.mode6.isSelected = true
            _binding.mode1.isSelected = false
        }

        compositeDisposable.add(
            buttonStateLogic.stateChanges()
                .applySchedulers()
                .subscribe(
                    {
                        // Only purchased states go further. The buy event is logged for month or
                        // six months, and neither is logged if the purchased state matches neither
                        // plan.
                        if (!it.isPurchased()) return@subscribe

                        if (it.isMonth()) analyticsHandler.logEvent("paywall_1m_buy")
                        else if (it.isSixMonths()) analyticsHandler.logEvent("paywall_6m_buy")

                        lifecycleScope.launch {
                            // withResumed holds the dialog until the activity is resumed, so a
                            // purchase result that arrives while paused does not commit a fragment
                            // transaction after state is saved.
                            lifecycle.withResumed {
                                BuySuccessDialog().show(supportFragmentManager, "buy-success")
                            }
                        }
                    },
                    {}
                )
        )

        compositeDisposable.add(
            dialogTextPresenter.loadPrices(this).applySchedulersSingle()
                .subscribe(
                    {
                        _binding.secondTextView.text =
                            "${billingPresenter.formatPrice(it.month.price)} ${priceFormatter.currencySymbol(it.month.currency)}/месяц"
                        _binding.firstTextView.text = "1 месяц"

                        val spannableStringBuilder = SpannableStringBuilder()

                        // The six-month offer is shown as a per-month figure: a six-month price of
                        // 600 is passed to formatPrice as 100. The non-breaking space keeps the
                        // number and its symbol on one line.
                        spannableStringBuilder.append(
                            "${billingPresenter.formatPrice(it.sixMonths.price / 6)}\u00A0${
                                priceFormatter.currencySymbol(
                                    it.sixMonths.currency
                                )
                            }/месяц"
                        )
                        spannableStringBuilder.append(" ")

                        // The struck-through monthly price follows for comparison. It is coloured
                        // half-transparent white, with alpha 0x80, across the whole span.
                        val similarPriceSpan = SpannableString(
                            Html.fromHtml(
                                "<strike>${
                                    billingPresenter.formatPrice(
                                        it.month.price
                                    )
                                }\u00A0${priceFormatter.currencySymbol(it.sixMonths.currency)}</strike>"
                            ),
                        )
                        similarPriceSpan.setSpan(
                            ForegroundColorSpan(Color.parseColor("#80FFFFFF")),
                            0,
                            similarPriceSpan.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannableStringBuilder.append(similarPriceSpan)

                        _binding.fourthTextView.text = spannableStringBuilder
                        _binding.thirdTextView.text = "6 месяцев"

                        // Monthly is preselected only once prices have loaded; mode6 is left as it
                        // is.
                        _binding.mode1.isSelected = true
                    },
                    {
                        // If prices cannot load, the error dialog's callback closes the paywall,
                        // and the error is logged.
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
        // Logged on every pause, including a move to the background, not only when the screen
        // closes.
        analyticsHandler.logEvent("paywall_close")
        // Closed: a reminder to finish the purchase comes later (its worker skips it once PRO is bought).
        if (isFinishing) appNotificationsService.schedulePaywallNotification()
    }

    override fun onResume() {
        super.onResume()
        // Paired with paywall_close in onPause, so paywall_open also fires on each return to the
        // foreground.
        extAnalyticsInteractor.trackPaywallOpen()
        analyticsHandler.logEvent("paywall_open")
    }
}
