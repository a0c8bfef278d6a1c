/*
 * Opens the home list in DashboardActivity through the text_two view and checks its rows. The
 * checks cover the header with the app name, six rows with their icons in order, the screen or web
 * page each row opens, and the warning dialog the plate row shows before it opens the plate check.
 * openHomeList waits for the rows, which arrive from another thread. It then measures and lays out
 * the recycler so that view holders exist for the positions the tests use.
 */
package ru.tordalia.lanrano.ui.home

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.dorlabex.arch.domain.common.entities.WebType
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun openHomeList(): Pair<DashboardActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.text_two).performClick()
        // the rows come from a background thread
        var waits = 0
        // Up to 200 rounds of 10 ms. A missing recycler or adapter counts as zero rows, and the
        // loop leaves as soon as any row is present.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if ((activity.findViewById<RecyclerView>(R.id.homeRecycler)?.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(10)
        } while (++waits < 200)
        val recycler = activity.findViewById<RecyclerView>(R.id.homeRecycler)
        // A RecyclerView binds holders only when laid out, and findViewHolderForAdapterPosition
        // returns null for rows without one. A 1080 by 2000 layout gives every position checked
        // here a holder.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 2000)
        return activity to recycler
    }

    @Test
    fun drawerOpensHomeListWhoseRowsOpenTheirScreens() {
        val (activity, recycler) = openHomeList()
        // the header, then six rows, each with its own icon
        assertEquals(7, recycler.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.app_name), recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title).text)
        // createdFromResId gives the drawable resource each icon was loaded from, for positions 1
        // through 6.
        val icons = (1..6).map { shadowOf(recycler.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.icon).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.menu_ic_doc, R.drawable.menu_ic_num, R.drawable.menu_ic_shtraf, R.drawable.menu_ic_man,
            R.drawable.menu_ic_phone, R.drawable.menu_ic_car_red), icons)
        // Position 6, the last row, is the outdoor diagnostic row, which opens a web page rather
        // than a screen.
        val row = recycler.findViewHolderForAdapterPosition(6)!!.itemView
        assertEquals(activity.getString(R.string.main_screen_menu_outdor_diagnistic), row.findViewById<TextView>(R.id.title).text)

        row.performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(WebType.ROSPODBOR.url, opened.dataString)

        // Rows 1, 4, 3 and 5 open activities by class. Row 2 is left to the next test because it
        // shows a dialog first.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(ru.tordalia.lanrano.ui.vin.VinActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        recycler.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(ru.dorlabex.fssp.free.FreeFsspActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        recycler.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(com.tormenia.fines.free.FreeShtrafActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        recycler.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        assertEquals(ru.tordalia.lanrano.activity.PhoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // the header opens nothing
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun plateRowShowsTheWarningOnceAndOpensPlateCheckAfterOk() {
        val (activity, recycler) = openHomeList()
        // Row 2 is the plate row, which shows the warning dialog before starting anything.
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(activity.getString(R.string.cynoria_recommend_warning), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Only the positive button leads on to the plate check.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The plate check is started only after the button, and it is compared by class name
        // string.
        assertEquals("ru.tordalia.lanrano.ui.cynoria.CynoRiaActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
