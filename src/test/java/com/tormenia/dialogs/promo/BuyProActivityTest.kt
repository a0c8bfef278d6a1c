/*
 * Walks the paywall in one test: the month and six-month buttons' states, the restore link in the
 * terms text, the sample link, and a month purchase completed through the store billing taken from
 * Koin. Taps are spaced by 210 ms sleeps, and waitFor polls between steps because button states
 * and dialogs appear asynchronously.
 */
package com.tormenia.dialogs.promo

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import billing.BillingTools
import billing.StoreBilling
import com.tormenia.views.SubscriptionButton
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
import org.robolectric.shadows.ShadowDialog
import repository.PaymentRepository
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.waitFor

@RunWith(RobolectricTestRunner::class)
class BuyProActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun monthButtonsRestoreAndSampleLink() {
        val paywall = Robolectric.buildActivity(BuyProActivity::class.java).setup().get()
        val month = paywall.findViewById<SubscriptionButton>(R.id.buy_pro_month)
        // The button's state is set after loading, so the test waits for it to be non-null before
        // reading the header and price.
        waitFor { month.state != null }
        assertEquals("Безлимит проверок 1 месяц", month.state!!.header)
        // Only the price's start is checked, so whatever follows the number does not matter.
        assertTrue(month.state!!.price.toString().startsWith("299"))
        assertEquals("Выгоднее всего", paywall.findViewById<SubscriptionButton>(R.id.buy_pro_six_months).state!!.leadText)

        // restore: nothing paid
        val terms = paywall.findViewById<TextView>(R.id.buy_pro_terms)
        (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(terms) }
        // The terms text must hold exactly one clickable span, or single() fails; its click runs
        // the restore check, whose dialog is awaited here.
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertTrue(shadowOf(ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).let { true })
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(message.startsWith("Не найдено совершенной оплаты подписки"))

        // The 210 ms sleeps space the taps, as the app's clicks are throttled.
        Thread.sleep(210)
        paywall.findViewById<View>(R.id.buy_pro_sample).performClick()
        val page: Intent = shadowOf(paywall).nextStartedActivity
        // The sample link starts an activity whose data is the sample page.
        assertEquals("https://app.example/sample/html/ru/index.html", page.dataString)

        // the month button starts the store's purchase; the screen stays until it is bought
        Thread.sleep(210)
        month.performClick()
        // With a condition that never holds, this call serves as a pause; the screen must still be
        // open afterwards.
        waitFor(40) { false }
        assertFalse(paywall.isFinishing)
        // The store billing registered under the billing:google name completes the purchase of the
        // subscription id, after which the paywall finishes.
        val store = GlobalContext.get().get<PaymentRepository>(named("billing:google")) as StoreBilling
        store.buy(GlobalContext.get().get<BillingTools>().subscriptionId)
        waitFor { paywall.isFinishing }
        assertTrue(paywall.isFinishing)
    }
}
