/*
 * Shows the report type dialog in a plain host twice, once for each button. Each choice should
 * dismiss the dialog and publish a ReportSelected on the subject named by the caller's tag. The
 * test observer subscribes before any click, so it receives both events in order.
 */
package ru.tordalia.lanrano.ui.vin

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import core.SharedRxService
import event.ReportEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R

/** The report type choice, in a plain host (no screen of the program shows it). */
@RunWith(RobolectricTestRunner::class)
class SelectReportTypeFragmentTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun eachReportTypeIsSentBackOnTheCallersTagWithItsRequest() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Only ReportSelected events on the "report-type" subject are collected.
        val events = GlobalContext.get().get<SharedRxService>().subject("report-type").ofType(ReportEvent.ReportSelected::class.java).test()
        val request = RequestPayload("XTA210990Y2766389", "А123ВС77")
        for (button in listOf(R.id.simpleReport, R.id.fullReport)) {
            // A new dialog is made for each button; the tag argument names the subject its choice
            // is sent on.
            val dialog = SelectReportTypeFragment().apply { arguments = bundleOf("vin" to request, "tag" to "report-type") }
            dialog.show(host.supportFragmentManager, "type")
            shadowOf(Looper.getMainLooper()).idle()
            // With a plate in the request, the title shows the plate.
            assertEquals("А123ВС77", dialog.requireView().findViewById<TextView>(R.id.title).text.toString())
            dialog.requireView().findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // A choice closes the dialog.
            assertNull(host.supportFragmentManager.findFragmentByTag("type"))
        }
        // The simple report is type 1 and the full report is type 2, in the order they were
        // clicked.
        assertEquals(listOf(1, 2), events.values().map { it.type })
        // The second event carries the same request back under "vin".
        assertEquals(request, events.values()[1].args.getSerializable("vin"))
    }
}
