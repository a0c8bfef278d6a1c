/*
 * Shows a paywall offering one- and six-month subscriptions. onCreate fills the two
 * SubscriptionButtons from prices loaded by billingDialogTextPresenter, starts a purchase for the
 * matching SKU on each tap, and watches proButtonStateLogic so the screen closes once a purchase
 * is reported. Every Rx subscription goes into compositeDisposable. The terms text carries a block
 * that looks up existing subscription info and reports the result in a dialog. Analytics events
 * record opening, closing, taps and purchases.
 */
package com.tormenia.dialogs.promo

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger
import billing.SubscriptionInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.tormenia.dialogs.R
import com.tormenia.views.SubscriptionButton
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.presenters.PricePresenter
import analytics.ScreenName
import analytics.ScreenEvent
import billing.SaleRouter
import web.WebLinkOpener
import repository.PaymentRepository
import widgets.ButtonState
import ru.dorlabex.pres.base.BaseActivity

class BuyProActivity : BaseActivity() {

    private val proButtonStateLogic: ProButtonStateLogic by inject()
    val billingDialogTextPresenter: BillingDialogTextPresenter by inject()
    val textFormatter: PricePresenter by inject()
    private val priceInteractor: SaleRouter by inject()
    private val extAnalyticsInteractor: ExtAnalyticsInteractor by inject()
    private val webViewer: WebLinkOpener by inject()
    private val billingRepository: PaymentRepository by inject()

    override fun analyticsScreenName() = ScreenName(
        "",
        ScreenEvent("paywall_rolling_up")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_pro_activity)

        findViewById<TextView>(R.id.buy_pro_terms).text = textFormatter.buildTermsText(this) {
            // The lookup runs only when billingService reports ready; otherwise the block does
            // nothing, and lookup errors are dropped without any message.
            if (billingService.isReady())
                compositeDisposable.add(billingService.subscriptionInfo(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showSubscriptionInfo(it)
                    }, {
                        // ignore
                    }))
        }

        // The navigation icon is tinted with buy_pro_navigation and closes the screen. The insets
        // are set to 0 at the start and contentInsetStartWithNavigation at the end.
        findViewById<Toolbar>(R.id.buy_pro_toolbar).apply {
            setNavigationIcon(R.drawable.ic_back)
            val icon: Drawable? = ContextCompat.getDrawable(this@BuyProActivity, R.drawable.ic_back)
            icon?.setTint(ContextCompat.getColor(this@BuyProActivity, R.color.buy_pro_navigation))
            setNavigationIcon(icon)
            setNavigationOnClickListener { finish() }
            setContentInsetsRelative(0, contentInsetStartWithNavigation)
        }

        val thirdMonthButton = findViewById<SubscriptionButton>(R.id.buy_pro_month)
        val sixthMonthButton = findViewById<SubscriptionButton>(R.id.buy_pro_six_months)
        findViewById<View>(R.id.buy_pro_sample).onClick {
            webViewer.openPage(this, "https://app.example/sample/html/ru/index.html", true)
        }

        // If loading fails, the error dialog finishes the activity through its callback, because
        // the buttons would otherwise stay without prices. The error is also logged.
        compositeDisposable.add(
            billingDialogTextPresenter.loadMultiData(this).applySchedulersSingle()
                .subscribe({
                    thirdMonthButton.state = ButtonState(
                        header = "Безлимит проверок 1 месяц",
                        price = it.oneMonth.text,
                        leadText = null
                    )
                    // Only the six-month option gets lead text; the one-month lead is null.
                    sixthMonthButton.state = ButtonState(
                        header = "Безлимит проверок 6 месяцев",
                        price = it.sixMonth.text,
                        leadText = getString(R.string.buy_pro_six_months_lead)
                    )
                }, {
                    billingErrorDisplayer.show(this) { finish() }
                    Logger.log(it)
                })
        )

        // Only purchased states act here. A purchased state that is neither month nor six months
        // still finishes the screen, but logs no event. Stream errors are ignored.
        compositeDisposable.add(proButtonStateLogic.stateChanges().applySchedulers().subscribe({
            if (it.isPurchased()) {
                when {
                    it.isMonth() -> analyticsHandler.logEvent("paywall_1m_buy")
                    it.isSixMonths() -> analyticsHandler.logEvent("paywall_6m_buy")
                }
                finish()
            }
        }, {}))

        // The handler logs the tap, reports the checkout price and currency, and then launches the
        // purchase. The success callback is empty: closing the screen depends on the state stream
        // above. A failure only shows the error, and the screen stays open.
        thirdMonthButton.onClick {
            analyticsHandler.logEvent("paywall_1m_tap")
            extAnalyticsInteractor.trackCheckout(
                billingService.monthPrice(),
                billingService.currency()
            )

            compositeDisposable.add(
                billingService.purchase(this, priceInteractor.monthSku()).subscribe(
                    {},
                    { billingErrorDisplayer.show(this) }
                )
            )
        }
        // The steps match the one-month handler, except that checkout tracking runs before the tap
        // event.
        sixthMonthButton.onClick {
            extAnalyticsInteractor.trackCheckout(
                billingService.sixMonthPrice(),
                billingService.currency()
            )
            analyticsHandler.logEvent("paywall_6m_tap")
            compositeDisposable.add(
                billingService.purchase(
                    this,
                    priceInteractor.sixMonthSku()
                ).subscribe(
                    {},
                    { billingErrorDisplayer.show(this) }
                )
            )
        }
    }

    /**
     * Any pause logs "paywall_close", not just finishing, and onResume logs "paywall_open" again.
     * So one visit that pauses and resumes yields two open/close pairs.
     */
    override fun onPause() {
        super.onPause()
        analyticsHandler.logEvent("paywall_close")
    }

    override fun onResume() {
        super.onResume()
        extAnalyticsInteractor.trackPaywallOpen()
        analyticsHandler.logEvent("paywall_open")
    }

    /**
     * Both checks must pass for a "found" result: expiryTime, in epoch milliseconds, must be later
     * than now, and statusCode must equal 200. For example, a future expiry with status 404 still
     * shows the "not found" message. In the found case OK finishes the activity; in the other case
     * OK only dismisses the dialog. The expiry date is formatted as dd.MM.yyyy.
     */
    private fun showSubscriptionInfo(it: SubscriptionInfo) {
        if (it.expiryTime > System.currentTimeMillis() && it.statusCode == 200)
            AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    finish()
                }
                .setMessage("Найдена оплаченная подписка до ${DateTime(it.expiryTime).toString(DateTimeFormat.forPattern("dd.MM.yyyy"))}")
                .show()
        else AlertDialog.Builder(this)
            .setPositiveButton(android.R.string.ok) { _, _ -> }
            .setMessage("Не найдено совершенной оплаты подписки для этого аккаунта Google. Обратитесь в службу поддержки, если оплата производилась и срок подписки не истек.")
            .show()
    }
}
