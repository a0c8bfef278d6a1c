/*
 * Tests the plate search activity launched from the dashboard, with the local server running.
 * Sources are tried in turn: the API's match opens the report, a failing API leads to a partner
 * page whose intercepted requests are replayed through its Android bridge, and no match finishes
 * the search with code 256, which the dashboard turns into a not-found dialog. The request limit
 * dialog is checked too, as is a plate of invalid form starting nothing.
 */
package com.tormenia.gn.search

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import request.RequestPayload
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import com.tormenia.domain.RequestLimiterMode
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity
import ru.tordalia.lanrano.waitFor

@RunWith(RobolectricTestRunner::class)
class CynoRiaSearchActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Before
    fun server() {
        // Started before each test, as each search asks the server.
        CarCheckServer.ensureStarted()
    }

    /**
     * Built on first use, with its main looper idled once.
     */
    private val dashboard by lazy {
        Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also { idle() }
    }

    private var searchIntent: Intent? = null

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen's plate tab (after its one-time warning): the plate typed and searched opens the plate search. */
    private fun searchPlate(plate: String): CynoRiaSearchActivity {
        // The intent is kept so a result can later be handed back to the dashboard under it.
        searchIntent = dashboard.startPlateSearch(plate)
        return Robolectric.buildActivity(CynoRiaSearchActivity::class.java, searchIntent).setup().get()
    }

    @Test
    fun plateFoundThroughTheApiOpensTheReportOfItsVin() {
        val search = searchPlate("А123ВС77")
        var report: Intent? = null
        waitFor { report = shadowOf(search).nextStartedActivity; report != null }
        // An API match starts the report by action, with the server's VIN and the typed plate in
        // the request.
        assertEquals("ru.likemobile.checkauto.ui.lanmeno", report!!.action)
        val request = report!!.getSerializableExtra("vin_request") as RequestPayload
        assertEquals("XTA210990Y2766389", request.vin)
        assertEquals("А123ВС77", request.cynoRia)
    }

    @Test
    fun apiFailingThePartnerPageFindsThePlate() {
        val server = CarCheckServer.ensureStarted()
        // The plate API fails until the finally block lifts it, so other tests are not affected.
        server.failing += "gosnum"
        try {
            val search = searchPlate("О777ОО99")
            val webView = search.findViewById<android.webkit.WebView>(R.id.webview)
            var page: com.auto.webloader.RxJavaInterface? = null
            // The page's bridge is the Android interface of the search WebView; the test waits
            // until it is registered.
            waitFor { page = shadowOf(webView).getJavascriptInterface("Android") as? com.auto.webloader.RxJavaInterface; page != null }
            // what sravni.ru's page posts through its intercepted requests
            page!!.jsMethod("js-data", """{"url":"https://www.sravni.ru/proxy-osagoinsurance/getCarInfo?n=1","content":"{\"vin\":\"Z94CB41AAGR323020\",\"brand\":{\"name\":\"Hyundai\"},\"model\":{\"name\":\"Solaris\"},\"year\":2016}"}""")
            // The first message carried the car info with its VIN, this one the price; after both
            // the search opens the report of that VIN.
            page!!.jsMethod("js-data", """{"url":"https://www.sravni.ru/osago/api/calculateQuickPrice","content":"{\"median\":5000}"}""")
            var report: Intent? = null
            waitFor { report = shadowOf(search).nextStartedActivity; report != null }
            assertEquals("Z94CB41AAGR323020", (report!!.getSerializableExtra("vin_request") as RequestPayload).vin)
        } finally {
            server.failing -= "gosnum"
        }
    }

    @Test
    fun plateFoundByNoSourceShowsTheNotFoundDialog() {
        val search = searchPlate("Х999ХХ99")
        // No source knows this plate, so the search finishes with code 256.
        waitFor { search.isFinishing }
        assertTrue(search.isFinishing)
        assertEquals(256, shadowOf(search).resultCode)
        // receiveResult hands that result to the dashboard under the intent recorded by
        // searchPlate, as if the search had returned it.
        shadowOf(dashboard).receiveResult(searchIntent, 256, null)
        idle()
        assertNotNull(dashboard.supportFragmentManager.findFragmentByTag("kartoteka-not-found"))
    }

    @Test
    fun reachedLimitShowsTheLimitDialogAndAsksNoSource() {
        val limiter = KoinJavaComponent.get<RequestLimitInteractor>(RequestLimitInteractor::class.java)
        // Three recorded plate requests reach the limit the test expects, so the next search shows
        // the limit dialog.
        repeat(3) { limiter.recordRequest(RequestLimiterMode.CYNORIA.name) }
        val search = searchPlate("А123ВС77")
        // The wait passes over any ProgressDialog and takes the first other dialog that is
        // showing.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() !is android.app.ProgressDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString().startsWith("Слишком много запросов по госномеру"))
        // No source is asked, so nothing is started.
        assertNull(shadowOf(search).nextStartedActivity)
    }

    @Test
    fun invalidPlateIsRefused() {
        val search = searchPlate("AAAAAAAA")
        // A pause; an invalid plate starts nothing and leaves the search open.
        waitFor(20) { false }
        assertNull(shadowOf(search).nextStartedActivity)
        assertFalse(search.isFinishing)
    }
}
