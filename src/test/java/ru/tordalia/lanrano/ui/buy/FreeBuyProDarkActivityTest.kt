/*
 * Reaches the dark paywall the way a user does, through the dashboard's PRO button, then checks
 * its prices and how a purchase is reported. openPaywall asserts which activity the intent names,
 * builds that activity with the intent and waits for the month price to load. tapBuy presses the
 * buy button. A purchase completes only when buy is called on the StoreBilling bound in Koin as
 * billing:google. After that the paywall shows the buy-success fragment and ProButtonStateLogic
 * reports the plan.
 */
package ru.tordalia.lanrano.ui.buy

import android.content.Intent
import android.os.Looper
import android.view.View
import billing.BillingTools
import billing.StoreBilling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.PaymentRepository
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity
import ru.tordalia.lanrano.waitFor

@RunWith(RobolectricTestRunner::class)
class FreeBuyProDarkActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The dashboard's PRO button, as a user taps it. */
    private fun paywallIntent(): Intent {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        var next: Intent? = null
        // waitFor repeats the block until it returns true. A click inside the throttle window
        // starts nothing, so the click is retried after each pause.
        waitFor {
            Thread.sleep(210) // clicks are throttled
            dashboard.findViewById<View>(R.id.main_text_view).performClick()
            next = shadowOf(dashboard).nextStartedActivity
            next != null
        }
        return next!!
    }

    private fun openPaywall(): FreeBuyProDarkActivity {
        val intent = paywallIntent()
        assertEquals(FreeBuyProDarkActivity::class.java.name, intent.component!!.className)
        // The intent from the dashboard is passed on, so whatever it carries reaches the paywall.
        val paywall = Robolectric.buildActivity(FreeBuyProDarkActivity::class.java, intent).setup().get()
        // The prices fill in asynchronously; an empty month price means they have not arrived yet.
        waitFor { paywall._binding.secondTextView.text.isNotEmpty() }
        return paywall
    }

    private fun tapBuy(paywall: FreeBuyProDarkActivity) {
        Thread.sleep(210)
        paywall._binding.action.performClick()
        // Idling runs the work the click posted to the main looper before the test goes on.
        idle()
    }

    private fun successShown(paywall: FreeBuyProDarkActivity) =
        paywall.supportFragmentManager.findFragmentByTag("buy-success") != null

    @Test
    fun proRouteShowsTheStorePricesAndStaysFreeWithoutPurchase() {
        val paywall = openPaywall()
        assertEquals("299 ₽/месяц", paywall._binding.secondTextView.text.toString())
        assertEquals("216,5\u00A0₽/месяц 299\u00A0₽", paywall._binding.fourthTextView.text.toString())
        // mode1 is selected when the paywall opens, before any tap.
        assertTrue(paywall._binding.mode1.isSelected)

        tapBuy(paywall)
        // A block that is always false just lets 40 rounds pass and its outcome is ignored. This
        // gives any result of the tap time to appear before the checks.
        waitFor(40) { false }
        assertFalse(successShown(paywall))
        assertFalse(paywall.isFinishing)
        // blockingGet waits for the single state value. It is not purchased because tapping buy
        // alone completes nothing.
        val state = GlobalContext.get().get<ProButtonStateLogic>().proButtonState().blockingGet()
        assertFalse(state.isPurchased())
    }

    @Test
    fun storePurchaseOfTheSixMonthPlanReportsTheSubscription() {
        val paywall = openPaywall()
        Thread.sleep(210)
        // Picks the six-month plan before buying; the pause before it keeps this click outside the
        // throttle window.
        paywall._binding.mode6.performClick()
        tapBuy(paywall)

        val tools = GlobalContext.get().get<BillingTools>()
        (GlobalContext.get().get<PaymentRepository>(named("billing:google")) as StoreBilling).buy(tools.subscriptionId6m)
        waitFor { successShown(paywall) }
        assertTrue(successShown(paywall))
        assertTrue(GlobalContext.get().get<ProButtonStateLogic>().proButtonState().blockingGet().isSixMonths())
    }
}
