/*
 * Wraps an Android WebView in a controller that posts every call to the main looper, and turns the
 * page's callbacks into a stream of events. setup must come first: it turns on JavaScript and DOM
 * storage and installs the JsWebViewClient, the HostTracker and the JS interface under the name
 * "Android". The client pushes page start, page finish and main-frame errors into its subject, and
 * may answer requests through a RequestProcessor. After setup, load, evaluate and injectAsset
 * drive the page; each call is posted, so calls run in the order they were made, but only after
 * the caller returns.
 */
package ru.dorlabex.api.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.auto.webloader.RxJavaInterface
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/** The WebView that a GenericSiteLoader drives; every call runs on the main thread. */
interface WebViewController {
    fun setup(client: JsWebViewClient, hostTracker: HostTracker, jsInterface: RxJavaInterface)
    fun setUserAgent(userAgent: String)
    fun evaluate(js: String)
    fun injectAsset(name: String, handler: (String) -> String)
    fun context(): Context?
    fun stop()
    fun load(url: String)
}

object WebViewHelper {
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun wrap(webView: WebView): WebViewController = object : WebViewController {
        override fun setup(client: JsWebViewClient, hostTracker: HostTracker, jsInterface: RxJavaInterface) = run {
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.webViewClient = client
            webView.webChromeClient = hostTracker
            webView.addJavascriptInterface(jsInterface, "Android")
        }

        override fun setUserAgent(userAgent: String) = run { webView.settings.userAgentString = userAgent }

        override fun evaluate(js: String) = run { webView.evaluateJavascript(js, null) }

        // The asset is read and passed through handler on the calling thread, and only the
        // resulting script is posted; a missing asset throws here, before anything is queued.
        override fun injectAsset(name: String, handler: (String) -> String) =
            evaluate(handler(webView.context.assets.open(name).bufferedReader().use { it.readText() }))

        override fun context(): Context? = webView.context

        override fun stop() = run { webView.stopLoading() }

        override fun load(url: String) = run { webView.loadUrl(url) }

        // A new Handler on the main looper for each call; the call is queued even when the caller
        // is already on the main thread, so nothing runs at once.
        private fun run(call: () -> Unit) {
            Handler(Looper.getMainLooper()).post(call)
        }
    }
}

/** Answers a page's request itself (null: the WebView loads it). */
fun interface RequestProcessor {
    fun process(request: WebResourceRequest): WebResourceResponse?
}

/** The page's console, logged under the site's name. */
class HostTracker(private val name: String) : WebChromeClient() {
    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        Timber.tag("RxWebView-$name").d(message.message())
        // Returning true marks the message as handled.
        return true
    }
}

/** Turns the WebView's page callbacks into events. */
class JsWebViewClient(val name: String, private val requestProcessor: RequestProcessor? = null) : WebViewClient() {
    /**
     * A PublishSubject passes on only the events that come after a subscriber joins, so subscribe
     * to events() before load, or the first PageLoadingEvent is lost.
     */
    private val events = PublishSubject.create<WebEvent>()

    fun events(): Observable<WebEvent> = events

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) = events.onNext(PageLoadingEvent(url))

    override fun onPageFinished(view: WebView, url: String) = events.onNext(PageFinishedEvent(url))

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only main-frame failures become events; failed images, scripts and other subresources
        // are dropped.
        if (request.isForMainFrame) events.onNext(PageErrorEvent(request.url.toString(), error.errorCode))
    }

    /**
     * The WebView calls this on a background thread, not the main one; a null answer lets it fetch
     * the resource itself.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        requestProcessor?.process(request)
}

interface WebEvent
data class PageLoadingEvent(val url: String) : WebEvent
data class PageFinishedEvent(val url: String) : WebEvent
data class PageErrorEvent(val url: String, val code: Int) : WebEvent
