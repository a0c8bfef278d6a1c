/*
 * Robolectric tests for the plate-to-VIN search screen. search() opens the screen with a plate
 * extra, checks the first URL the WebView loaded, and returns the bridge the screen registered as
 * "JavaScriptInterface". Each test then calls that bridge the way the page's script would and
 * drains the main looper. It then reads the result the screen set before finishing: the VIN with
 * the plate, "notfound", or "bad captcha".
 */
package ru.tordalia.lanrano.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule

@RunWith(RobolectricTestRunner::class)
class WebActivityVinSearchByCynoriaTest {
    @get:Rule
    val koin = KoinStopRule()

    /** Opens the RSA page for the plate and returns the page's bridge to the app. */
    private fun search(): Pair<WebActivityVinSearchByCynoria, WebActivityVinSearchByCynoria.CynoriaJsBridge> {
        val intent = Intent().putExtra("WebActivityVinSearchByCynoria_cynoria", "М555ММ99")
        val activity = Robolectric.buildActivity(WebActivityVinSearchByCynoria::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webview)
        assertEquals(activity.getString(R.string.rsa_site_vin_search_first_url), shadowOf(webView).lastLoadedUrl)
        return activity to shadowOf(webView).getJavascriptInterface("JavaScriptInterface") as WebActivityVinSearchByCynoria.CynoriaJsBridge
    }

    @Test
    fun vinTheSiteFoundIsTheResult() {
        val (activity, page) = search()

        // A VIN with validCaptcha true should give RESULT_OK, with the VIN as "result" and the
        // plate echoed as "cynoria".
        page.onVinDataLoaded("""{"vin":"XTA210990Y2766389","bodyNumber":"","validCaptcha":true}""")
        // Runs anything the bridge call posted to the main thread before the result is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("XTA210990Y2766389", shadowOf(activity).resultIntent.getStringExtra("result"))
        assertEquals("М555ММ99", shadowOf(activity).resultIntent.getStringExtra("cynoria"))
    }

    @Test
    fun siteErrorsBecomeNotFoundOrBadCaptcha() {
        val (activity, page) = search()
        // The page's error HTML wraps the not-found text, which should map to "notfound".
        page.closeByError("<p>" + activity.getString(R.string.text_error_osago_search) + "</p>")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("notfound", shadowOf(activity).resultIntent.getStringExtra("result"))

        // A new screen is needed because the first one has already finished. An empty VIN with
        // validCaptcha false should map to "bad captcha".
        val (again, page2) = search()
        page2.onVinDataLoaded("""{"vin":"","validCaptcha":false}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("bad captcha", shadowOf(again).resultIntent.getStringExtra("result"))
    }
}
