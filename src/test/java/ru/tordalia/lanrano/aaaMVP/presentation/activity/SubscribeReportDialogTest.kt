/*
 * Tests the two report subscription sheets. show puts each one into a fresh AppCompatActivity
 * under the tag subs and gives it about 1 s of looper turns to load the store's prices. The
 * expected prices are 299 a month and 1299 for six months, with the six-month plan shown per
 * month.
 */
package ru.tordalia.lanrano.aaaMVP.presentation.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.dorlabex.arch.domain.common.presenters.PricePresenter
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule

/** The report subscription sheets (no screen hosts them, so a plain activity does): the store's plan prices, a plan starts its purchase. */
@RunWith(RobolectricTestRunner::class)
class SubscribeReportDialogTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun show(dialog: DialogFragment): Pair<AppCompatActivity, View> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        dialog.show(host.supportFragmentManager, "subs")
        // Fifty idles with 20 ms sleeps give the price lookup time to answer before the views are
        // read.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return host to dialog.requireView()
    }

    @Test
    fun thePlansShowTheirPricesAndAPlanStartsItsPurchase() {
        // 1299 / 6 ≈ 216.5, formatted with PricePresenter so the expected rounding matches the
        // shown text.
        val half = PricePresenter().formatPrice(1299.0 / 6) // the six-month plan a month
        val free = show(SubscribeFreeReportDialog()).second
        assertEquals("299 RUB/мес", free.findViewById<TextView>(R.id.subs1monthPrice).text.toString())
        assertEquals("$half RUB/мес", free.findViewById<TextView>(R.id.subs6monthPrice).text.toString())

        val (host, pro) = show(SubscribeProReportDialog())
        // The pro sheet pairs the 149 per-month figure with the six-month plan's monthly price.
        assertEquals("149 р/мес - $half RUB/мес", pro.findViewById<TextView>(R.id.subs6monthDiscountPrice).text.toString())
        pro.findViewById<View>(R.id.subs1month).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Picking a plan dismisses the sheet, so its tag is no longer found.
        assertNull(host.supportFragmentManager.findFragmentByTag("subs"))
    }
}
