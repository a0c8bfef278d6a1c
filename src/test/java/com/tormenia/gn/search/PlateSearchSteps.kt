package com.tormenia.gn.search

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity

/** The main screen's plate tab (after its one-time warning): the plate typed and searched; gives the plate search's start. */
internal fun DashboardActivity.startPlateSearch(plate: String): Intent {
    val looper = shadowOf(Looper.getMainLooper())
    findViewById<TabLayout>(R.id.navigation_tab_layout).getTabAt(1)!!.select()
    looper.idle()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    looper.idle()
    findViewById<EditText>(R.id.report_gos_number_input).setText(plate)
    Thread.sleep(210) // clicks are throttled
    findViewById<View>(R.id.apply_changes_button).performClick()
    looper.idle()
    val started = shadowOf(this).nextStartedActivityForResult
    assertEquals(CynoRiaSearchActivity::class.java.name, started.intent.component!!.className)
    shadowOf(this).nextStartedActivity // the same start, in the list of all starts
    return started.intent
}
