/*
 * Tests two link-search dialog fragments hosted in a bare AppCompatActivity. In
 * SearchlinkBuyDialog, the missing forever price shows the billing error, and the fragment is
 * removed once that error is dismissed. VinSelectDialog sorts the VINs from its ProbabilityData
 * argument by probability and opens the report for the tapped one. Because the work answers
 * asynchronously, settle polls the main looper between steps.
 */
package ru.dorlabex.pres.linksearch

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.pres.linksearch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import request.RequestPayload
import ru.dorlabex.arch.domain.common.entities.remote.ProbabilityData
import ru.tordalia.lanrano.KoinStopRule

@RunWith(RobolectricTestRunner::class)
class LinkSearchDialogsTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 50 idles with 20 ms sleeps, about 1 s; on timeout it returns quietly and leaves the
     * next assert to fail.
     */
    private fun settle(check: () -> Boolean) {
        repeat(50) { idle(); if (check()) return; Thread.sleep(20) }
    }

    /**
     * The link search's offer asks the payment system for the monthly and the forever price; the card
     * payment's repository sells no one-time product, so the offer shows the billing error and closes.
     */
    @Test
    fun purchaseDialogWithoutTheForeverPriceShowsTheErrorAndCloses() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SearchlinkBuyDialog().show(host.supportFragmentManager, "buy")
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Магазин приложений недоступен. Попробуйте позже.", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The monthly option is expected to stay INVISIBLE, not GONE, since its price never
        // loaded.
        assertEquals(View.INVISIBLE, host.supportFragmentManager.findFragmentByTag("buy")!!.requireView().findViewById<View>(R.id.one_month).visibility)
        error.dismiss()
        // Dismissing the error is what closes the offer, so after settling the fragment is gone.
        settle { host.supportFragmentManager.findFragmentByTag("buy") == null }
        assertNull(host.supportFragmentManager.findFragmentByTag("buy"))
    }

    /** The VINs of an advert, most probable first; a tap opens that VIN's report with the advert's link. */
    @Test
    fun vinChoiceListsByProbabilityAndOpensTheChosenReport() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        VinSelectDialog().apply {
            // 0.9 outranks 0.4, so the second map entry must be the first row.
            arguments = bundleOf("arg:probability" to ProbabilityData(mapOf("XTA21099043576182" to 0.4, "WVWZZZ1JZXW000001" to 0.9)), "arg:link" to "https://ad.example/1")
        }.show(host.supportFragmentManager, "vins")
        idle()
        val list = host.supportFragmentManager.findFragmentByTag("vins")!!.requireView().findViewById<RecyclerView>(R.id.vin_list)
        // measure(0, 0) passes UNSPECIFIED specs; laying out at 1000×1000 creates view holders for
        // the rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("WVWZZZ1JZXW000001", first.findViewById<TextView>(R.id.vin_text).text.toString())
        // Sleeps past the click throttle before the tap.
        Thread.sleep(210)
        first.performClick()
        var report: Intent? = null
        settle { report = shadowOf(host).nextStartedActivity; report != null }
        // The report intent carries a RequestPayload with the chosen VIN and the advert's link.
        val request = report!!.getSerializableExtra("vin_request") as RequestPayload
        assertEquals("WVWZZZ1JZXW000001", request.vin)
        assertEquals("https://ad.example/1", request.link)
        // The dialog removes itself after a VIN is tapped.
        assertNull(host.supportFragmentManager.findFragmentByTag("vins"))
    }
}
