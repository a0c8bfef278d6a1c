/*
 * Shows the lifetime offer dialog in a bare AppCompatActivity and checks its price and countdown.
 * It taps buy, then completes the purchase by calling buy on the StoreBilling registered as
 * "billing:google". The dialog must stay open after the tap and be gone once the purchase goes
 * through.
 */
package ru.tordalia.lanrano.ui.subpromo

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import billing.StoreBilling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.PaymentRepository
import ru.tordalia.lanrano.KoinStopRule

@RunWith(RobolectricTestRunner::class)
class LifetimeSubscriptionPromoDialogTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Runs the main thread's queued work, where the dialog and the purchase updates act.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The offer's price and countdown; its buy starts the store's purchase of the lifetime product, and owning it closes the offer. */
    @Test
    fun lifetimeOfferShowsItsPriceAndClosesOnceBought() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The dialog gets its origin under "arg:FROM" and is found again by the tag "lifetime".
        LifetimeSubscriptionPromoDialog().apply { arguments = bundleOf("arg:FROM" to "home") }.show(host.supportFragmentManager, "lifetime")
        idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("lifetime") as LifetimeSubscriptionPromoDialog
        assertEquals("Активировать за 2990 руб.", dialog.binding.action.text.toString())
        // Only the prefix is checked, because the countdown keeps ticking.
        assertTrue(dialog.binding.timer.text.startsWith("До конца акции осталось 1:5"))

        Thread.sleep(210)
        dialog.binding.action.performClick()
        repeat(10) { idle(); Thread.sleep(20) }
        // Tapping buy alone leaves the offer open; only owning the product closes it.
        assertNotNull(host.supportFragmentManager.findFragmentByTag("lifetime"))
        (GlobalContext.get().get<PaymentRepository>(named("billing:google")) as StoreBilling).buy("lifetime-subscription")
        repeat(20) { idle(); Thread.sleep(20) }
        // After the purchase and some idling, the dialog has dismissed itself.
        assertNull(host.supportFragmentManager.findFragmentByTag("lifetime"))
    }
}
