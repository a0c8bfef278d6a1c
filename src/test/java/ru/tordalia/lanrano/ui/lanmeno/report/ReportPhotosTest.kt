package ru.tordalia.lanrano.ui.lanmeno.report

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import api.CarCheckServer
import com.auto.webloader.RxJavaInterface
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
import ru.tordalia.lanrano.ui.lanmeno.FreeVinResultActivity

/** The car's photos: Yandex Images searched by the car's name and year; no page script runs here, so the test posts what yandex_search_script would. */
@RunWith(RobolectricTestRunner::class)
class ReportPhotosTest {
    @get:Rule
    val koin = KoinStopRule()

    private val server = CarCheckServer.ensureStarted()

    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** Opens the report of a car that the GIBDD answer names; returns the screen and its search page's web view. */
    private fun openTheReport(): Pair<FreeVinResultActivity, WebView> {
        val intent = Intent("ru.likemobile.checkauto.ui.lanmeno").putExtra("vin_request", RequestPayload("Z94CB41AAGR323020", "О777ОО99"))
        val activity = Robolectric.buildActivity(FreeVinResultActivity::class.java, intent).setup().get()
        return activity to activity.findViewById(R.id.webviewYandex)
    }

    /** Tells the report that its search page has loaded, then posts what the page's script would: one result; returns the full photo's address. */
    private fun postThePhoto(activity: FreeVinResultActivity, webView: WebView): String {
        // the page has loaded (the loader listens for it from a background thread)
        Thread.sleep(200)
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        idleUntil { shadowOf(webView).lastEvaluatedJavascript == activity.getString(R.string.yandex_search_script) }
        Thread.sleep(200)
        // what the script posts: each result's picture and the full photo its link names
        val photo = server.url + "yandex/photo/Z94CB41AAGR323020.png"
        (shadowOf(webView).getJavascriptInterface("Android") as RxJavaInterface)
            .jsMethod("data", """[{"thumbUrl":"$photo?thumb=1","fullUrl":"$photo"}]""")
        return photo
    }

    @Test
    fun theCarsPhotosAreShownAndATapOpensThePhoto() {
        val (activity, webView) = openTheReport()

        // the GIBDD answer names the car (Hyundai Solaris, 2016): its search page is loaded, then read
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        // (the stand-in's address: another sandbox's server may have set it, see FreeVinResultActivityTest)
        assertEquals(System.getProperty("yandex.images.url") + "?text=Hyundai+Solaris+2016&type=clipart",
            shadowOf(webView).lastLoadedUrl.substringBefore("&rand="))
        val photo = postThePhoto(activity, webView)

        var photos: RecyclerView? = null
        idleUntil { photos = activity.findViewById(R.id.photos); photos?.childCount == 1 }
        photos!!.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(photo, opened.dataString)
    }

    @Test
    fun thePhotosShowAgainWhenTheReportsViewIsMadeAgain() {
        val (activity, webView) = openTheReport()
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        postThePhoto(activity, webView)
        idleUntil { activity.findViewById<RecyclerView>(R.id.photos)?.childCount == 1 }

        // the report's view is made again, as on coming back from the back stack; the second time its photo answer is the one shown last
        val fragments = activity.supportFragmentManager
        val report = fragments.fragments.first { it is GeneralVinResultFragment }
        repeat(2) {
            fragments.beginTransaction().detach(report).commitNow()
            fragments.beginTransaction().attach(report).commitNow()
            idleUntil { activity.findViewById<RecyclerView>(R.id.photos)?.childCount == 1 }
        }
    }
}
