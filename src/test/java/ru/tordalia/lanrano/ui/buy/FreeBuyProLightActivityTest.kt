/*
 * Writes the remote config so that the dashboard's PRO button opens the light paywall, then checks
 * the prices it shows. The buy button alone neither finishes the screen nor shows success. Success
 * appears only when the store side completes a buy with the monthly subscription id. Views are
 * found by id, and clicks are spaced 210 ms apart.
 */
package ru.tordalia.lanrano.ui.buy

import android.os.Looper
import android.view.View
import android.widget.TextView
import billing.BillingTools
import billing.StoreBilling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import persistence.PersistentStorage
import repository.PaymentRepository
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity
import ru.tordalia.lanrano.waitFor

@RunWith(RobolectricTestRunner::class)
class FreeBuyProLightActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Design B as the back end's remote config names it; the dashboard's PRO button opens it, and buying completes only by the store. */
    @Test
    fun designBShowsTheStorePricesAndItsBuyButtonStartsThePurchase() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The config is written after the dashboard is built but before the click, and the JSON
        // value b is what routes the click to the light activity.
        GlobalContext.get().get<PersistentStorage>().string("fb:server", "").set("""{"subscription_design_type":"b"}""")
        var next: android.content.Intent? = null
        // The click is retried with a pause until it starts a screen, because clicks inside the
        // throttle window start nothing.
        waitFor {
            Thread.sleep(210)
            dashboard.findViewById<View>(R.id.main_text_view).performClick()
            next = shadowOf(dashboard).nextStartedActivity
            next != null
        }
        assertEquals(FreeBuyProLightActivity::class.java.name, next!!.component!!.className)
        val paywall = Robolectric.buildActivity(FreeBuyProLightActivity::class.java, next).setup().get()
        val monthPrice = paywall.findViewById<TextView>(R.id.second_text_view)
        // The month price fills in asynchronously, so the checks wait for it to be non-empty.
        waitFor { monthPrice.text.isNotEmpty() }
        assertEquals("299 ₽/месяц", monthPrice.text.toString())
        // Non-breaking spaces and a comma decimal are part of the expected text.
        assertEquals("216,5\u00A0₽/месяц 299\u00A0₽", paywall.findViewById<TextView>(R.id.fourth_text_view).text.toString())

        Thread.sleep(210)
        paywall.findViewById<View>(R.id.action_button).performClick()
        // Lets 40 rounds pass with nothing to wait for, so any result of the tap has time to
        // appear before the checks.
        waitFor(40) { false }
        assertFalse(paywall.isFinishing)
        assertTrue(paywall.supportFragmentManager.findFragmentByTag("buy-success") == null)

        val store = GlobalContext.get().get<PaymentRepository>(named("billing:google")) as StoreBilling
        // Completing the buy from the store side with the monthly id is what makes buy-success
        // appear.
        store.buy(GlobalContext.get().get<BillingTools>().subscriptionId)
        waitFor { paywall.supportFragmentManager.findFragmentByTag("buy-success") != null }
        assertTrue(paywall.supportFragmentManager.findFragmentByTag("buy-success") != null)
    }
}
