/*
 * Drives the main screen through a VIN search and a plate search against the car check server. It
 * then opens the history screen and checks that each search is the first row of its tab. In the
 * plate case, the search activity is built from the intent the main screen started, and the
 * history is opened from the drawer. A tap on the history row must then start the report for that
 * plate.
 */
package com.tormenia.ui.history

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.CarCheckServer
import com.google.android.material.tabs.TabLayout
import com.tormenia.gn.search.CynoRiaSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity
import ru.tordalia.lanrano.waitFor

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun firstRow(history: HistoryActivity): View {
        val list = history.findViewById<RecyclerView>(R.id.checksList)
        // The adapter can still be empty right after setup, so the helper polls until it has a
        // row.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The list is not laid out on its own here. Measuring it and laying it out at 1080 by 2000
        // binds the first row's view holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun vinSearchedOnTheMainScreenIsShownInTheHistorysVinTab() {
        CarCheckServer.ensureStarted()
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        dashboard.findViewById<EditText>(R.id.report_number).setText("Z94CB41AAGR323020")
        Thread.sleep(210) // clicks are throttled
        dashboard.findViewById<View>(R.id.apply_changes_button).performClick()
        var report: Intent? = null
        // The report activity is started only after the server answers, so its start is polled.
        // This ensures the search has gone through before the history opens.
        waitFor { report = shadowOf(dashboard).nextStartedActivity; report != null }

        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        assertEquals("Z94CB41AAGR323020", firstRow(history).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun plateFoundThroughTheApiIsShownInTheHistoryTheMainScreenOpens() {
        CarCheckServer.ensureStarted()
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        // the plate tab, its one-time warning, the plate searched
        dashboard.findViewById<TabLayout>(R.id.navigation_tab_layout).getTabAt(1)!!.select()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        dashboard.findViewById<EditText>(R.id.report_gos_number_input).setText("А123ВС77")
        Thread.sleep(210) // clicks are throttled
        dashboard.findViewById<View>(R.id.apply_changes_button).performClick()
        idle()
        val searchIntent = shadowOf(dashboard).nextStartedActivity
        // A started activity is only recorded, not run. Building the search activity from the
        // captured intent is what runs the plate lookup.
        val search = Robolectric.buildActivity(CynoRiaSearchActivity::class.java, searchIntent).setup().get()
        var report: Intent? = null
        waitFor { report = shadowOf(search).nextStartedActivity; report != null }
        // The plate resolves to this VIN at the server, and the report intent's RequestPayload
        // carries it.
        assertEquals("XTA210990Y2766389", (report!!.getSerializableExtra("vin_request") as RequestPayload).vin)

        // the drawer's history row
        dashboard.findViewById<View>(R.id.text_three).performClick()
        val historyIntent = shadowOf(dashboard).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, historyIntent.component!!.className)
        val history = Robolectric.buildActivity(HistoryActivity::class.java, historyIntent).setup().get()
        idle()
        // the plates' tab, after the VINs'
        history.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val row = firstRow(history)
        assertEquals("А123ВС77", row.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.details).text.contains("XTA210990Y2766389"))

        // the row opens its VIN's report
        Thread.sleep(210)
        // The sleep above waits out the click throttle so that this tap is not dropped.
        row.performClick()
        val opened = shadowOf(history).nextStartedActivity
        assertEquals("ru.likemobile.checkauto.ui.lanmeno", opened.action)
        // The report opened from the history row carries the plate in the payload's cynoRia field.
        assertEquals("А123ВС77", (opened.getSerializableExtra("vin_request") as RequestPayload).cynoRia)
    }
}
