package com.tormenia.dialogs.promo

import android.graphics.drawable.Drawable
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
import ru.dorlabex.arch.domain.common.ext.toSingleUi
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.presenters.PricePresenter
import ru.dorlabex.arch.domain.common.ext.getColorCompat
import core.AnalyticsScreen
import core.ScreenEvent
import sale.SaleRouter
import web.WebViewer
import core.BillingRepository
import widgets.ButtonState
import compat.DrawableLoader
import logging.ErrorReporter
import schedulers.SchedulerProvider
import ru.dorlabex.pres.base.BaseActivity
import com.tormenia.models.SubscriptionInfoEntity

class BuyProActivity : BaseActivity() {

    private val proButtonStateLogic: ProButtonStateLogic by inject()
    val billingDialogTextPresenter: BillingDialogTextPresenter by inject()
    val textFormatter: PricePresenter by inject()
    private val priceInteractor: SaleRouter by inject()
    private val extAnalyticsInteractor: ExtAnalyticsInteractor by inject()
    private val webViewer: WebViewer by inject()
    private val billingRepository: BillingRepository by inject()

    override fun analyticsScreenName() = AnalyticsScreen(
        "",
        ScreenEvent("paywall_rolling_up")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a)

        // The lookup inside this lambda runs only when billing is available. Its errors are
        // dropped, so a failed lookup shows no dialog.
        findViewById<TextView>(R.id.p).text = textFormatter.format(this) {
            if (billingService.isAvailable)
                compositeDisposable.b(billingService.getSubscriptionInfo(this)
                    .A(SchedulerProvider.scheduler())
                    .subscribe({
                        showSubscriptionInfo(it)
                    }, {
                        // ignore
                    }))
        }

        findViewById<Toolbar>(R.id.M).apply {
            setNavigationIcon(R.drawable.b)
            // This tinted copy replaces the icon set just above.
            val icon: Drawable? = DrawableLoader.getDrawable(this@BuyProActivity, R.drawable.b)
            icon?.setTint(this@BuyProActivity.getColorCompat(R.color.a))
            setNavigationIcon(icon)
            setNavigationOnClickListener { finish() }
            J(0, contentInsetStartWithNavigation)
        }

        val thirdMonthButton = findViewById<SubscriptionButton>(R.id.z)
        val sixthMonthButton = findViewById<SubscriptionButton>(R.id.A)
        findViewById<View>(R.id.n).onClick {
            webViewer.showAsset(this, "https://app.example/sample/html/ru/index.html")
        }

        compositeDisposable.b(
            billingDialogTextPresenter.get(this).toSingleUi()
                .subscribe({
                    thirdMonthButton.state = ButtonState(
                        header = "Безлимит проверок 1 месяц",
                        price = it.thirdMonth.chargingText(),
                        leadText = null
                    )
                    sixthMonthButton.state = ButtonState(
                        header = "Безлимит проверок 6 месяцев",
                        price = it.sixthMonth.chargingText(),
                        leadText = getString(R.string.a)
                    )
                }, {
                    // Without loaded prices the buttons are unusable, so dismissing this dialog
                    // finishes the screen.
                    billingErrorDisplayer.showAlertDialog(this) { finish() }
                    ErrorReporter.report(it)
                })
        )

        // The screen closes only on a successful result. isPurchase is checked before
        // isSubscription, so when both are set only the one-month event is sent.
        compositeDisposable.b(proButtonStateLogic.get().subscribe({
            if (it.isSuccess) {
                when {
                    it.isPurchase -> analyticsHandler.trackScreenEvent("paywall_1m_buy")
                    it.isSubscription -> analyticsHandler.trackScreenEvent("paywall_6m_buy")
                }
                finish()
            }
        }, {}))

        thirdMonthButton.onClick {
            analyticsHandler.trackScreenEvent("paywall_1m_tap")
            extAnalyticsInteractor.track(
                billingService.getProProduct(),
                billingService.getPriceCurrency()
            )

            // A charge error shows a dialog but keeps the screen open for another try. Success is
            // handled by the proButtonStateLogic subscription above, not here.
            compositeDisposable.b(
                billingService.chargeTariff(this, priceInteractor.oneMonthProduct()).subscribe(
                    {},
                    { billingErrorDisplayer.showAlertDialog(this) }
                )
            )
        }
        sixthMonthButton.onClick {
            extAnalyticsInteractor.track(
                billingService.getTestProProduct(),
                billingService.getPriceCurrency()
            )
            analyticsHandler.trackScreenEvent("paywall_6m_tap")
            compositeDisposable.b(
                billingService.chargeTariff(
                    this,
                    priceInteractor.sixMonthProduct()
                ).subscribe(
                    {},
                    { billingErrorDisplayer.showAlertDialog(this) }
                )
            )
        }
    }

    /**
     * onPause and onResume run each time the screen leaves or regains the foreground, for example
     * around a billing overlay. Open and close events can therefore repeat for one screen
     * instance.
     */
    override fun onPause() {
        super.onPause()
        analyticsHandler.trackScreenEvent("paywall_close")
    }

    override fun onResume() {
        super.onResume()
        extAnalyticsInteractor.trackEvent()
        analyticsHandler.trackScreenEvent("paywall_open")
    }

    private fun showSubscriptionInfo(it: SubscriptionInfoEntity) {
        // A subscription counts as paid only while its expiry time in milliseconds is still ahead
        // of the clock and purchaseState is 200. Any other state falls through to the not-found
        // message.
        if (it.expiresSince > System.currentTimeMillis() && it.purchaseState == 200)
            // Confirming the paid dialog closes the screen, since there is nothing left to buy.
            AlertDialog.Builder(this)
                .o(android.R.string.ok) { _, _ ->
                    finish()
                }
                .i("Найдена оплаченная подписка до ${DateTime(it.expiresSince).toString(DateTimeFormat.b("dd.MM.yyyy"))}")
                .t()
        else AlertDialog.Builder(this)
            .o(android.R.string.ok) { _, _ -> }
            .i("Не найдено совершенной оплаты подписки для этого аккаунта Google. Обратитесь в службу поддержки, если оплата производилась и срок подписки не истек.")
            .t()
    }
}
