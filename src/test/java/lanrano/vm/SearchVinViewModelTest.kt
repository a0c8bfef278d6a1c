/*
 * Checks that a VIN entered on the DashboardActivity tab, whether typed or taken from the camera
 * screen, ends in a started intent for the report screen carrying a RequestPayload. The activity
 * is built lazily with the local CarCheckServer running, and buttons are clicked through click.
 * reportOpened polls Robolectric's record of started activities because the report may be launched
 * after the click returns. A VIN with a forbidden letter stops at the error label and starts
 * nothing.
 */
package lanrano.vm

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity
import ru.tordalia.lanrano.ui.lanmeno.FreeVinResultActivity

/** The VIN tab of the main screen: typed or scanned, a VIN goes through SearchVinViewModel to the report. */
@RunWith(RobolectricTestRunner::class)
class SearchVinViewModelTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Lazy, so the activity is built on first use inside the test body, after the JUnit rule has
     * been applied, and not while the test instance is being constructed.
     */
    private val activity by lazy {
        CarCheckServer.ensureStarted()
        Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(id: Int) {
        Thread.sleep(210) // clicks are throttled
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun input() = activity.findViewById<EditText>(R.id.report_number)

    /**
     * Polls up to 100 times, 50 ms apart, for about five seconds in all. The return inside let
     * leaves reportOpened itself because repeat and let are inline, and nextStartedActivity
     * removes the intent it hands back.
     */
    private fun reportOpened(): Intent? {
        repeat(100) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
            idle()
        }
        return null
    }

    @Test
    fun typedVinOpensTheReport() {
        input().setText("Z94CB41AAGR323020")
        click(R.id.apply_changes_button)
        val report = reportOpened()!!
        // The VIN reaches the report intent unchanged under the "vin_request" extra.
        assertEquals(RequestPayload("Z94CB41AAGR323020"), report.getSerializableExtra("vin_request"))
        // Resolving the intent through the package manager checks its target class without
        // starting it.
        assertEquals(FreeVinResultActivity::class.java.name, activity.packageManager.resolveActivity(report, 0)!!.activityInfo.name)
        // The input is cleared once the report has been launched.
        assertEquals("", input().text.toString())
    }

    @Test
    fun vinWithLettersAVinNeverHasShowsItsError() {
        // The last character is the letter O instead of the digit 0; the VIN standard never uses
        // I, O or Q.
        input().setText("Z94CB41AAGR32302O")
        click(R.id.apply_changes_button)
        val error = activity.findViewById<TextView>(R.id.report_number_label)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.vin_invalid), error.text.toString())
        // Nothing was launched, so the submit stopped at validation.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun scannedVinGoesTheSameWay() {
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        click(R.id.third_radio_button)
        Thread.sleep(100)
        // the camera screen reads the VIN in its frame (stubs/camera/frame.txt)
        Robolectric.buildActivity(com.tormenia.camera.CameraActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // Waits up to about a second, draining the looper, for the scanned VIN to reach the input
        // field.
        repeat(20) { if (input().text.isEmpty()) { Thread.sleep(50); idle() } }
        assertEquals("Z94CB41AAGR323020", input().text.toString())
        click(R.id.apply_changes_button)
        // This reportOpened sees only the report intent, since the camera intent was already taken
        // from the queue.
        assertEquals(RequestPayload("Z94CB41AAGR323020"), reportOpened()!!.getSerializableExtra("vin_request"))
    }
}
