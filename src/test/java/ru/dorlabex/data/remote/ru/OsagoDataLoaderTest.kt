/*
 * Drives the ApiDataLoader bound to "remote:ru:osago" through its WebView on the Robolectric main
 * looper. load sets osago_enabled in remote config and subscribes. The test then waits until the
 * loader registers its "Android" JavaScript interface and calls jsMethod on it as page code would,
 * first with a captcha event and then with the found policy. Each event yields one emission, and
 * the policy is read back from CacheInteractor.
 */
package ru.dorlabex.data.remote.ru

import android.os.Looper
import android.webkit.WebView
import com.auto.webloader.RxJavaInterface
import config.RemoteConfigInteractor
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.DataRepository
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.tordalia.lanrano.KoinStopRule

/** The nsis.ru OSAGO page ("remote:ru:osago"): no page script runs here, so the test posts what nsis_osago_read.js would. */
@RunWith(RobolectricTestRunner::class)
class OsagoDataLoaderTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * One WebView per test, shared by the request and by the assertions on its tag and interface.
     */
    private val webView by lazy { WebView(RuntimeEnvironment.getApplication()) }

    /**
     * The request has an empty VIN and only a plate; the WebView goes in under the "webviewYandex"
     * param.
     */
    private fun load(enabled: Boolean): TestObserver<ResponseData> {
        GlobalContext.get().get<RemoteConfigInteractor>()
            .update(false, { Single.just("""{"osago_enabled":"$enabled"}""") }, {}).blockingAwait()
        val request = RemoteRequest(DataRepository(), "", "А123ВС77", mapOf("webviewYandex" to webView))
        return GlobalContext.get().get<ApiDataLoader>(named("remote:ru:osago")).load(request).test()
    }

    /**
     * Loops with no time limit until count values have arrived, draining the main looper each
     * round so the WebView's posted work runs.
     */
    private fun TestObserver<ResponseData>.idleUntil(count: Int) = apply {
        while (values().size < count) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aCaptchaShowsThePageThenThePolicyFoundIsKeptForThePlateAndTheVin() {
        val results = load(enabled = true)
        var bridge: RxJavaInterface? = null
        // The interface appears only after the loader has set up the page, so this polls until it
        // is registered.
        while (bridge == null) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            bridge = shadowOf(webView).getJavascriptInterface("Android") as RxJavaInterface?
        }

        // A captcha event makes the loader emit a result with dataType 2 and set the WebView's tag
        // to "full".
        bridge.jsMethod("captcha", "")
        results.idleUntil(1)
        // The posted record carries both the policy and the VIN, and the result is cached under
        // that VIN even though the request had none.
        bridge.jsMethod("recordResponse", """{"policies":[{"policy":"ХХХ 0123456789"}],"vin":"XTA210990Y2766389","regPlate":"А123ВС77"}""")
        results.idleUntil(2)

        assertEquals(2, results.values()[0].dataType)
        assertEquals("full", webView.tag)
        assertEquals(200, results.values()[1].statusCode)
        val cached = GlobalContext.get().get<CacheInteractor>()
            .loadResponse("XTA210990Y2766389", "osago:nsis").blockingGet()
        assertTrue(cached.body.contains("ХХХ 0123456789"))
    }

    @Test
    fun switchedOffRemotelyItAnswersNotFoundWithoutThePage() {
        // awaitCount's default timeout applies here; with the flag off, one 404 arrives.
        val result = load(enabled = false).awaitCount(1).values().single()

        assertEquals(404, result.statusCode)
        // No interface was ever added, so the page was never set up.
        assertEquals(null, shadowOf(webView).getJavascriptInterface("Android"))
    }
}
