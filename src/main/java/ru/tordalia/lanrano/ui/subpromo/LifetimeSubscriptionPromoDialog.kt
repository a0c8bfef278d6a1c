/*
 * Shows a bottom-sheet offer for a one-time lifetime purchase: it fills in the price and texts,
 * runs a per-second countdown, starts the purchase on tap and closes itself once the subscription
 * manager reports an OfferResult. onCreateView returns the root of a lazily inflated binding, and
 * initView wires the timer, the buttons and the state subscription. onResume logs an open event
 * tagged with the caller passed under "arg:FROM".
 */
package ru.tordalia.lanrano.ui.subpromo

import z8.Navigator
import billing.OfferResult
import startinfo.CloudPriceConfig
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.onClick
import persistence.PersistentStorage
import ru.tordalia.lanrano.ui.home.HomeActionHandler
import Y9.HomeSettings
import ru.dorlabex.arch.domain.common.interactors.PaymentInteractor
import core.BillingStorage
import billing.SubscriptionManager
import ru.dorlabex.arch.domain.common.Preferences
import ru.tordalia.lanrano.general.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tormenia.dialogs.GenericBottomSheetDialog
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.tordalia.lanrano.general.databinding.DialogLifetimeSubscriptionPromoBinding
import repository.PaymentRepository

class LifetimeSubscriptionPromoDialog : GenericBottomSheetDialog() {

    /**
     * Inflated on first access using the dialog's context, so it must not be touched before the
     * dialog is attached.
     */
    val binding by lazy {
        DialogLifetimeSubscriptionPromoBinding.inflate(LayoutInflater.from(context))
    }
    override val layoutId: Int get() = R.layout.dialog_lifetime_subscription_promo
    private val settingsStore by inject<PersistentStorage>()
    private val promoInteractor by inject<HomeSettings>()
    val pricing by inject<BillingStorage>()
    private val paymentInteractor by inject<PaymentInteractor>()
    private val userRepository by inject<PaymentRepository>()
    private val sessionManager by inject<Preferences>()
    private val subscriptionManager by inject<SubscriptionManager>()
    private val analytics by inject<AnalyticsInteractor>()
    private val navigator by inject<Navigator>()
    private val promoTimer by inject<HomeActionHandler>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun initView(view: View) {
        // Takes the third entry of getPrices. If the list has fewer than three entries, it falls
        // back to the default lifetimePrice. toInt truncates, so 1499.9 shows as 1499.
        binding.action.text = "Активировать за ${pricing.getPrices().getOrElse(2) { CloudPriceConfig().lifetimePrice }.toInt()} руб."
        binding.title.text = "Сохраните доступ к версии PRO навсегда без продлений"
        binding.description.text = "Успей воспользоваться уникальным предложением. Доступ к PRO версии навсегда без ограничений при однократной оплате"

        // Countdown from two minutes, ticking once per second and stopping at zero
        var time = 2.minutes

        // The first tick fires at once and subtracts a second, so the text starts at 1:59. A tick
        // at 65 seconds left shows "1:05". Once time goes negative, both parts are clamped to 0,
        // so the text stays at 0:00 while ticks continue.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
            .applySchedulers()
            .subscribe {
                time -= 1.seconds
                val seconds = time.inWholeSeconds.coerceAtLeast(0L) % 60
                val minutes = time.inWholeMinutes.coerceAtLeast(0L)
                binding.timer.text = "До конца акции осталось ${minutes}:${"%02d".format(seconds)}"
            })

        binding.action.onClick {
            analytics.logEvent("eternal_sub_view", mapOf("state" to "eternal_sub_buy"))

            // The returned result is ignored. Success is picked up through observeState below.
            subscriptionManager.purchase(requireActivity(), "lifetime-subscription").subscribe({}, {})
        }

        // Only OfferResult states act here. dismissAllowingStateLoss still closes the dialog if
        // the state has already been saved.
        disposables.add(subscriptionManager.observeState().subscribe({ state ->
            when (state) {
                is OfferResult -> {
                    userRepository.refresh().subscribe({}, {})
                    dismissAllowingStateLoss()
                }
            }
        }, {}))

        // Opens the navigator's intent without dismissing this dialog.
        binding.later.onClick {
            startActivity(navigator.createIntent())
        }
    }

    override fun onResume() {
        super.onResume()

        // Logs on every resume, not only the first. A missing argument is logged as an empty
        // string.
        val from = arguments?.getString("arg:FROM") ?: ""
        analytics.logEvent("eternal_sub_view", mapOf("state" to mapOf("open" to from)))
    }

    companion object
}
