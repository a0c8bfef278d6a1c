/*
 * Robolectric tests build a bare WebView in a plain activity, attach a WebHandler with the bridge
 * name "appCheckFines", and call the bridges it registered the way the page's script would. The
 * Callback records only its reporting calls, a token, an error code or data, as strings in told.
 * Each test then compares the whole list, in order, at the end. The other callback methods do
 * nothing.
 */
package ru.tordalia.lanrano.activity.lanmeno.jsinterface

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.example.AccessKey
import com.example.KeySource
import com.example.WebHandler
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule

/** The GIBDD page's bridges as the web driver registers them: what the page's script posts, and what the check is told. */
@RunWith(RobolectricTestRunner::class)
class JsBridgesTest {
    @get:Rule
    val koin = KoinStopRule()

    private val told = mutableListOf<String>()

    private val callback = object : WebHandler.Callback {
        override fun handleSuccess(webHandler: WebHandler, aToken: String, aKeyList: List<String>) { told += "token $aToken" }
        override fun onError(aMessage: Int, aKeyList: List<String>) { told += "error $aMessage" }
        override fun onJSData(aBody: String) { told += "data $aBody" }
        override fun getKeySource(aKeyList: List<String>) = KeySource.getInstance()
        override fun onStsKey(sts: String, aKey: AccessKey) = Unit
        override fun onUrlLoaded(aUrl: String) = Unit
        override fun onStsNumber(sts: String, aNum: String) = Unit
        override fun stop() = Unit
        override fun getStartUrl() = "about:blank"
        override fun onInit(cehWebHandler: WebHandler) = Unit
        override fun onText(s: String) = Unit
        override fun onStsUrl(aSts: String, aUrl: String) = Unit
    }

    private val web = WebView(Robolectric.buildActivity(Activity::class.java).setup().get())
    /**
     * Built once per test instance. JUnit makes a new instance for each test, so told starts empty
     * and the bridges are registered afresh every time.
     */
    private val handler = WebHandler(web.context as Activity, web, callback, null, "appCheckFines").apply { setup() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theChecksBridgeTellsTheAnswersCode() {
        val bridge = shadowOf(web).getJavascriptInterface("appCheckFines") as BaseLANMENOInterface
        bridge.onDataLoad("""{"status":200,"data":[1]}""")
        bridge.onDataLoad("""{"status":500,"code":201}""")
        bridge.onDataFailed("""{"status":0,"statusText":"timeout"}""")
        bridge.onDataFailed("""{"statusText":"error"}""")
        bridge.onDataFailed("""{"status":404}""")
        bridge.onDataLoad("not json")
        // Traced in call order: status 200 passes the body on as data, and status 500 with code
        // 201 gives -1. Failures give -4 for status 0 with timeout, -5 for statusText error
        // without a status, and 404 for status 404. A body that is not JSON gives 500.
        assertEquals(listOf("data {\"status\":200,\"data\":[1]}", "error -1", "error -4", "error -5", "error 404", "error 500"), told)
    }

    @Test
    fun theCaptchaBridgeStartsTheCheckOrEndsIt() {
        val android = shadowOf(web).getJavascriptInterface("Android") as WebAppInterface
        handler.start(listOf("fines"))
        android.captchaAvailable("t1")
        // Lets anything the captcha call posted to the main thread reach the callback before the
        // next start().
        idle()
        handler.start(listOf("fines"))
        android.captchaNotAvailable()
        idle()
        handler.start(listOf("fines"))
        android.captchaTimeout(1)
        idle()
        android.onJSData("fines", "{}")
        android.onJSError("boom")
        // captchaAvailable("t1") arrives as token t1, captchaNotAvailable gives -3 and
        // captchaTimeout gives -4. onJSData hands its body on, and onJSError gives 0.
        assertEquals(listOf("token t1", "error -3", "error -4", "data {}", "error 0"), told)
    }
}
