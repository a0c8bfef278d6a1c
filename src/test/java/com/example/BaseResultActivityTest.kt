/*
 * Drives the VIN report activity against CarCheckServer. It waits for the captcha page in the
 * WebView, answers the captcha through the page's JavaScript interface, then lays out the list
 * until the check rows arrive and asserts their texts. The second test checks the diagram codes
 * chosen from damage points.
 */
package com.example

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.lanmeno.BaseLanmenoVinResultActivity
import ru.tordalia.lanrano.waitFor

/** The older report screen: the VIN's GIBDD checks, once the captcha on its page is answered, as rows. */
@RunWith(RobolectricTestRunner::class)
class BaseResultActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun theVinsChecksFromTheBackEndShowAsRowsAfterTheCaptchaIsAnswered() {
        // Started before the activity is built, so the activity's first requests have a server to
        // reach.
        CarCheckServer.ensureStarted()
        // The VIN goes to the activity under the vin_data extra.
        val intent = Intent().putExtra("vin_data", "Z94CB41AAGR323020")
        val report = Robolectric.buildActivity(BaseResultActivity::class.java, intent).setup().get()
        val page = shadowOf(report.findViewById<WebView>(R.id.webview))
        // The captcha image is inside the HTML passed to loadDataWithBaseURL, so nothing can be
        // read before that call.
        waitFor(600) { page.lastLoadDataWithBaseURL != null }
        // the stand-in tells the word its captcha's picture shows; the page's script posts the word typed
        val image = Regex("base64,([^\"]+)").find(page.lastLoadDataWithBaseURL.data)!!.groupValues[1]
        (page.getJavascriptInterface("appVehicleCheck") as GibddWebHandler).onCaptcha(CarCheckServer.ensureStarted().captchaAnswer(image)!!)

        val list = report.findViewById<RecyclerView>(R.id.recycler)
        var texts = emptyList<String>()
        // Done once a restrictions row exists and no check still says it has not run.
        waitFor(600) {
            // A manual measure and layout on each poll makes the RecyclerView create rows for
            // newly loaded data; the 6000 height lets all rows exist at once.
            list.measure(0, 0); list.layout(0, 0, 1080, 6000)
            texts = list.allViews.filterIsInstance<TextView>().map { it.text.toString() }.toList()
            "Ограничения" in texts && "Проверка ещё не выполнена" !in texts
        }
        // The registration history header comes before every other text.
        assertEquals("История регистрации", texts.first())
        assertTrue(texts.containsAll(listOf("ДТП", "Розыск", "Наезд на препятствие, Московская область", "Запрет на регистрационные действия, Москва")))
    }

    @Test
    fun theDamagePointsPickTheirCarPartsDiagram() {
        assertEquals("B", BaseLanmenoVinResultActivity.findCodeByPoints(listOf("231")))
        assertEquals("D", BaseLanmenoVinResultActivity.findCodeByPoints(listOf("298")))
    }
}
