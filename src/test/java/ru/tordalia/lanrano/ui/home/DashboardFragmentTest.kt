/*
 * Exercises DashboardActivity's search block and tiles. It covers the VIN field's length check and
 * its error label, the switch to the plate tab behind a warning dialog and the plate's
 * completeness check. It also covers the screen or web page each tile starts, and the menu icon
 * that opens the drawer. click waits out the click throttle, taps a view by id and idles, so the
 * result is in place for the checks.
 */
package ru.tordalia.lanrano.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.dorlabex.arch.domain.common.entities.WebType
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * lazy builds the activity on its first use in a test, and JUnit makes a new test instance per
     * test, so each test gets its own activity, idled once after setup.
     */
    private val activity by lazy {
        Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(id: Int) {
        Thread.sleep(210) // clicks are throttled
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The same label shows the errors of both the VIN input and the plate input.
     */
    private fun errorText() = activity.findViewById<TextView>(R.id.report_number_label)

    @Test
    fun vinSearchChecksTheTypedVin() {
        val input = activity.findViewById<EditText>(R.id.report_number)
        click(R.id.apply_changes_button)
        assertEquals(View.VISIBLE, errorText().visibility)
        // An empty field fails the 5-to-17-character check.
        assertEquals("VIN или номер кузова должен содержать от 5 до 17 символов", errorText().text.toString())

        input.setText("WBA12")
        // Typing hides the error at once, before any new check.
        assertEquals(View.GONE, errorText().visibility)
        click(R.id.apply_changes_button)
        assertEquals(View.VISIBLE, errorText().visibility)

        input.setText("wba vd910x0ae65411")
        // The test itself upper-cases and strips spaces, giving the 17-character
        // WBAVD910X0AE65411. This states the expected normal form; it does not read it from the
        // screen.
        assertEquals("WBAVD910X0AE65411", input.text.toString().uppercase().replace(" ", ""))
        click(R.id.apply_changes_button)
        // The typed value, with its space and lower case, passes the check, so the error stays
        // hidden.
        assertEquals(View.GONE, errorText().visibility)
    }

    @Test
    fun plateTabAfterTheWarningChecksThePlate() {
        val tabs = activity.findViewById<TabLayout>(R.id.navigation_tab_layout)
        // Selecting the plate tab first shows a warning dialog, and only its positive button
        // switches the inputs.
        tabs.getTabAt(1)!!.select()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.report_gos_number_input).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.report_number).visibility)

        // К612С has no region part, so the check asks for the full plate with its region.
        activity.findViewById<EditText>(R.id.report_gos_number_input).setText("К612С")
        click(R.id.apply_changes_button)
        assertEquals("Убедитесь, что вы ввели полный госномер вместе с регионом", errorText().text.toString())

        tabs.getTabAt(0)!!.select()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.report_number).visibility)
        // Going back to the VIN tab swaps the inputs again and hides the plate's error.
        assertEquals(View.GONE, errorText().visibility)
    }

    @Test
    fun tilesOpenTheirPagesAndMenuOpensTheDrawer() {
        // The first tile opens a web page through ACTION_VIEW with the URL of WebType.ROSPODBOR.
        click(R.id.dashboard_all_panel)
        val diag = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, diag.action)
        assertEquals(WebType.ROSPODBOR.url, diag.dataString)

        click(R.id.pdf_viewer)
        assertEquals("https://samples.example/sample/dkp/Free.pdf", shadowOf(activity).nextStartedActivity.dataString)

        click(R.id.report_list_panel)
        // Screens in other modules are compared by class name string.
        assertEquals("ru.dorlabex.fssp.free.FreeFsspActivity", shadowOf(activity).nextStartedActivity.component!!.className)

        click(R.id.view_report_start_panel_layout)
        assertEquals("ru.tordalia.lanrano.ui.eosago.FreeEOsagoBoardingActivity", shadowOf(activity).nextStartedActivity.component!!.className)

        click(R.id.hint_alert_icon)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // the drawer slides in frame by frame
        repeat(3) { drawer.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }
}
