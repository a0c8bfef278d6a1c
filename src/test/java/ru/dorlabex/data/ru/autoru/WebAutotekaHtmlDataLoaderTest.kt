/*
 * Tests the ApiDataLoader bound to "web:autoteka:data" by playing its page's part. pagePosts gives
 * the loader a fresh WebView, waits for its "Android" interface, posts a recordResponse payload
 * and returns the loader's first result. The payload's photo fields decide the outcome: a photo
 * URL found in the page's style keeps the record, and a missing one gives 404.
 */
package ru.dorlabex.data.ru.autoru

import android.os.Looper
import android.webkit.WebView
import com.auto.webloader.RxJavaInterface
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
import ru.tordalia.lanrano.KoinStopRule

/** The autoteka page ("web:autoteka:data"): no page script runs here, so the test posts what autoteka_html.js would. */
@RunWith(RobolectricTestRunner::class)
class WebAutotekaHtmlDataLoaderTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun pagePosts(data: String): ResponseData {
        val webView = WebView(RuntimeEnvironment.getApplication())
        // The WebView reaches the loader under the "view:webView3" param.
        val request = RemoteRequest(DataRepository(), "XTA210990Y2766389", params = mapOf("view:webView3" to webView))
        val results = GlobalContext.get().get<ApiDataLoader>(named("web:autoteka:data")).load(request).test()
        var bridge: RxJavaInterface? = null
        // Polls, with no time limit, until the loader has registered its interface on this
        // WebView.
        while (bridge == null) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            bridge = shadowOf(webView).getJavascriptInterface("Android") as RxJavaInterface?
        }
        // The payload is posted 200 ms after the interface appears, not at once.
        Thread.sleep(200)
        bridge.jsMethod("recordResponse", data)
        // Waits, again without a limit, until the posted data has produced a result.
        while (results.values().isEmpty()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return results.values().first()
    }

    @Test
    fun thePhotoIsReadFromThePagesStyle() {
        // photoUrl holds a placeholder; the real URL sits in the url(...) of photoHtml's
        // background style and replaces it in the body.
        val result = pagePosts("""{"text":"LADA 21099","photoUrl":"1","photoHtml":"background: url(\"https://img.example/1.jpg\");"}""")

        assertEquals(200, result.statusCode)
        assertTrue(result.body.contains("\"photoUrl\":\"https://img.example/1.jpg\""))
        assertTrue(result.body.contains("LADA 21099"))
    }

    @Test
    fun aPageWithoutPhotoIsNotFound() {
        // An empty photoUrl with no photoHtml gives 404 even though the model text is present.
        assertEquals(404, pagePosts("""{"text":"LADA 21099","photoUrl":""}""").statusCode)
    }
}
