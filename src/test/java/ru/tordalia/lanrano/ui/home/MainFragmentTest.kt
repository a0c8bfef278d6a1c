package ru.tordalia.lanrano.ui.home

import android.content.Intent
import android.os.Looper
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
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if ((activity.findViewById<RecyclerView>(R.id.homeRecycler)?.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(10)
        } while (++waits < 200)
        val recycler = activity.findViewById<RecyclerView>(R.id.homeRecycler)
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 2000)
        return activity to recycler
    }

    @Test
    fun drawerOpensHomeListWhoseRowsOpenTheirScreens() {
        val (activity, recycler) = openHomeList()
        assertEquals(6, recycler.adapter!!.itemCount)
        val row = recycler.findViewHolderForAdapterPosition(5)!!.itemView
        assertEquals(activity.getString(R.string.main_screen_menu_outdor_diagnistic), row.findViewById<TextView>(R.id.title).text)

        row.performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(WebType.ROSPODBOR.url, opened.dataString)

        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(ru.tordalia.lanrano.ui.vin.VinActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        recycler.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(ru.dorlabex.fssp.free.FreeFsspActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(com.tormenia.fines.free.FreeShtrafActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        recycler.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(ru.tordalia.lanrano.activity.PhoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun plateRowShowsTheWarningOnceAndOpensPlateCheckAfterOk() {
        val (activity, recycler) = openHomeList()
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(activity.getString(R.string.cynoria_recommend_warning), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ru.tordalia.lanrano.ui.cynoria.CynoRiaActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
