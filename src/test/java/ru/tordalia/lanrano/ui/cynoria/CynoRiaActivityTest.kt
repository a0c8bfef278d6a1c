/*
 * Drives CynoRiaActivity's plate check against LegacyCarServer. That local back end is started
 * once for the class on a free port, and its URL is passed through the BaseRestClient server URL
 * property. checkPlate types a plate and taps check. nextStarted idles the looper until the
 * activity starts a screen for a result. The tests cover a refused plate, a plate the back end
 * resolves to a VIN report, an unknown plate sent to a web search whose answers are then handled,
 * the search used when the back end cannot be reached, and a limit on checks per minute.
 */
package ru.tordalia.lanrano.ui.cynoria

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import legacy.LegacyCarServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import request.RequestPayload
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.WebActivityVinSearchByCynoria
import ru.tordalia.lanrano.network.BaseRestClient
import ru.tordalia.lanrano.network.VinPdfCheckAutoClient
import ru.tordalia.lanrano.ui.vin.VinActivity
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class CynoRiaActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun checkPlate(plate: String): CynoRiaActivity {
        val activity = Robolectric.buildActivity(CynoRiaActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etCynoRia_AV).setText(plate)
        activity.findViewById<android.view.View>(R.id.tvCheck_AV).performClick()
        return activity
    }

    private fun nextStarted(activity: Activity): Intent? {
        // Up to 250 rounds of 20 ms, about five seconds; null means no screen was started for a
        // result in that time.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            // Only starts made for a result are seen here. The returned entry is removed, so a
            // later call waits for the next start.
            shadowOf(activity).nextStartedActivityForResult?.let { return it.intent }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun invalidPlateIsRefused() {
        // Five digits do not form a plate, so the field gets the hint text as its error.
        val activity = checkPlate("12345")

        assertEquals(activity.getString(R.string.hint_number_car),
            activity.findViewById<EditText>(R.id.etCynoRia_AV).error?.toString())
        shadowOf(Looper.getMainLooper()).idle()
        // The looper is idled first so that a start posted by the click would be seen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun plateTheBackEndKnowsOpensTheVinReport() {
        // Lower-case input is accepted. The back end answers this plate with a VIN, and the report
        // opens with that VIN wrapped in a RequestPayload.
        val activity = checkPlate("а123вс77")

        val report = nextStarted(activity)!!
        // The report screen is reached by an action built from the package name, not by a class.
        assertEquals(activity.packageName + ".ui.lanmeno", report.action)
        assertEquals(RequestPayload("XTA210990Y2766389"), report.getSerializableExtra("vin_request"))
    }

    @Test
    fun unknownPlateIsSearchedOnTheRsaSiteAndItsAnswerHandled() {
        val activity = checkPlate("М555ММ99")

        val search = nextStarted(activity)!!
        assertEquals(WebActivityVinSearchByCynoria::class.java.name, search.component!!.className)
        // The plate reaches the search screen unchanged under this extra key.
        assertEquals("М555ММ99", search.getStringExtra("WebActivityVinSearchByCynoria_cynoria"))

        // the RSA site found no car: the dialog offers the VIN check
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, Intent().putExtra("result", "notfound"))
        // receiveResult hands the answer to the activity's result handling, and idling lets the
        // dialog it posts appear.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.bad_carinfo_dialog_text),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())

        // its VIN button leaves for the VIN screen
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VinActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // the RSA site found the VIN: the report opens
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, Intent().putExtra("result", "XTA210990Y2766389"))
        // A VIN as the result starts the report at once, so no idle comes before the check.
        val report = shadowOf(activity).nextStartedActivity
        assertNotNull(report)
        assertEquals(RequestPayload("XTA210990Y2766389"), report.getSerializableExtra("vin_request"))
    }

    @Test
    fun plateCheckWithoutTheBackEndSearchesTheRsaSite() {
        // The current URL is saved so the finally block can restore it for the tests that follow.
        val url = BaseRestClient.getServerUrl()
        // The port comes from a socket that is closed at once, so nothing listens there and calls
        // to this URL fail to connect.
        System.setProperty(BaseRestClient.SERVER_URL_PROPERTY, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        try {
            // The client is rebuilt so that it picks up the changed property; otherwise it would
            // still reach the running server.
            VinPdfCheckAutoClient.initVinPdfCheckAutoClient()
            VinPdfCheckAutoClient.getInstance().setupSnapReviewRestClient()
            val activity = checkPlate("А123ВС77")

            val search = nextStarted(activity)!!
            assertEquals(WebActivityVinSearchByCynoria::class.java.name, search.component!!.className)
            assertEquals("А123ВС77", search.getStringExtra("WebActivityVinSearchByCynoria_cynoria"))
        } finally {
            // Restoring the property and rebuilding the client again points later tests back at
            // LegacyCarServer.
            System.setProperty(BaseRestClient.SERVER_URL_PROPERTY, url)
            VinPdfCheckAutoClient.getInstance().setupSnapReviewRestClient()
        }
    }

    @Test
    fun fourthCheckWithinAMinuteShowsTheLimit() {
        val activity = checkPlate("М555ММ99")
        // checkPlate made the first tap. Each round waits for a started search, then taps again,
        // so the last tap in the loop is the fourth within the minute.
        repeat(3) {
            assertNotNull(nextStarted(activity))
            activity.findViewById<android.view.View>(R.id.tvCheck_AV).performClick()
        }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The expected text is the limit string formatted with 60 as its argument.
        assertEquals(activity.getString(R.string.cynoria_check_limit_dialog_text, 60L),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        shadowOf(Looper.getMainLooper()).idle()
        // After the limit dialog no further search is started.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    companion object {
        /**
         * Shared by all tests of the class: started before the first test and stopped after the
         * last.
         */
        private lateinit var server: LegacyCarServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // A free port is found by opening and closing a socket; the server then binds that
            // port.
            val port = ServerSocket(0).use { it.localPort }
            System.setProperty(BaseRestClient.SERVER_URL_PROPERTY, "http://127.0.0.1:$port/")
            // The server gets the URL read back from BaseRestClient, so client and server use the
            // same address.
            server = LegacyCarServer.start(BaseRestClient.getServerUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
