/*
 * Tests the older plate search fragment added to a bare AppCompatActivity host. The search helper
 * types a plate, taps check and polls with waitFor until the host records a started activity. A
 * plate the server knows opens the report action with a VIN request; an unknown plate opens the
 * manual plate search web screen.
 */
package com.tormenia.gn.search

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.activity.WebActivityVinSearchByCynoria
import ru.tordalia.lanrano.waitFor

/** The older plate search fragment, in a plain host (no screen of the program shows it). */
@RunWith(RobolectricTestRunner::class)
class CynoRiaFragmentTest {
    @get:Rule
    val koin = KoinStopRule()

    /** Types the plate, taps search and gives the screen the search opened. */
    private fun search(plate: String): Intent {
        CarCheckServer.ensureStarted()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = CynoRiaFragment()
        // commitNow attaches the fragment synchronously, so its view exists for the next lines.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<EditText>(R.id.etCynoria).setText(plate)
        fragment.requireView().findViewById<View>(R.id.tvCheck_AV).performClick()
        var started: Intent? = null
        // Each poll takes the next recorded intent; the loop stops at the first non-null one.
        waitFor { started = shadowOf(host).nextStartedActivity; started != null }
        return started!!
    }

    @Test
    fun aKnownPlateOpensTheReportOfItsVin() {
        val report = search("А123ВС77")
        assertEquals("ru.likemobile.checkauto.ui.lanmeno", report.action)
        // The request pairs the server's VIN for this plate with the typed plate, compared through
        // RequestPayload's equals.
        assertEquals(RequestPayload("XTA210990Y2766389", "А123ВС77"), report.getSerializableExtra("vin_request"))
    }

    @Test
    fun aPlateNoSourceKnowsOpensItsManualSearch() {
        val manual = search("Х999ХХ99")
        assertEquals(WebActivityVinSearchByCynoria::class.java.name, manual.component!!.className)
        // The manual search gets the typed plate in its extra.
        assertEquals("Х999ХХ99", manual.getStringExtra("WebActivityVinSearchByCynoria_cynoria"))
    }
}
