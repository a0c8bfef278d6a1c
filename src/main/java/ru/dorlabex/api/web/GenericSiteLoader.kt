/*
 * Drives a WebViewController through RxJava. Every load first sets up the web view (client, host
 * tracker, JS interface, and optionally a user agent), then loads the URL, by default with a
 * time-based "rand" query parameter added. loadPage returns the client's event stream with
 * timeouts and stops the web view when that stream is disposed. loadSimplePage only starts the
 * load. loadUrl waits for the first finished or error event and turns it into true or false. The
 * host field is updated on every load and tags the log lines, and the JS helpers inject assets or
 * evaluate scripts on the io scheduler.
 */
package ru.dorlabex.api.web

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.auto.webloader.LoadError
import com.auto.webloader.RxJavaInterface
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import ru.dorlabex.arch.domain.common.entities.ResponseData

class GenericSiteLoader(
    private val webView: WebViewController,
    val name: String,
    private val rxJavaInterface: RxJavaInterface,
    private val customUA: Boolean = true,
    webViewClient: JsWebViewClient? = null,
    requestProcessor: RequestProcessor? = null,
    private val checkEncodedPath: Boolean = false,
    private val randomUa: Boolean = true,
) {

    /**
     * Starts as the name and is replaced by the host of each URL given to loadPage, loadSimplePage
     * or loadUrl; here it only tags log output.
     */
    var host: String = name
        private set
    /**
     * When no client is passed, one is built from name and requestProcessor; this client is the
     * only source of events for all load methods and for events.
     */
    private val webViewClient = webViewClient ?: JsWebViewClient(name, requestProcessor)
    private val hostTracker = HostTracker(name)
    val events
        get() = webViewClient.events()

    fun loadPage(url: String): Observable<WebEvent> {
        // toHttpUrl throws IllegalArgumentException for a URL it can't parse, so a bad URL fails
        // at call time before anything is subscribed.
        host = url.toHttpUrl().host
        val disposable = CompositeDisposable()
        val completable = prepareWebView().andThen(prepareLoadUrl(url))

        // Subscribing here starts the load at once, whether or not the returned stream is ever
        // subscribed; load errors are only logged.
        disposable.add(
            completable.subscribe({
                Timber.i("Complete")
            }) { Timber.e(it) }
        )
        // With no fallback given, timeout emits a TimeoutException when the first event takes
        // longer than 30 s or when a later event is late.
        return webViewClient.events()
            .doOnSubscribe {}
            .doOnDispose {
                // Disposing the returned stream stops the web view and drops the load
                // subscription, which may still be pending.
                stopLoading()
                disposable.dispose()
            }
            .timeout(
                Observable.just(0).delay(30, TimeUnit.SECONDS),
            ) {
                // The wait before the next event depends on the last one: after a PageLoadingEvent
                // it is 30 s, after any other event it is 60 s.
                Observable.just(0)
                    .delay(if (it is PageLoadingEvent) 30 else 60, TimeUnit.SECONDS)
            }
    }

    fun loadSimplePage(url: String, addRand: Boolean = true) {
        host = url.toHttpUrl().host
        val disposable = CompositeDisposable()
        val completable = prepareWebView().andThen(prepareLoadUrl(url, addRand))

        disposable.add(
            completable.subscribe({
                Timber.i("Complete")
            }) { Timber.e(it) }
        )
    }

    /**
     * returns single that will emit item only after webview stopped loading
     * onError called only in case complete event wasn't received within [timeout]
     */
    fun loadUrl(url: String, timeout: Long = 60, addRand: Boolean = true): Single<Boolean> {
        // Parsed once; its host and encoded path are compared with each finished page.
        val urlRequested = url.toHttpUrl()
        host = urlRequested.host
        Timber.tag("RxWebView-$host").i("Start loading url $urlRequested")
        // Invoked while the chain is built, but its events are subscribed only after
        // prepareLoadUrl completes.
        val loadPageAndSubscribe = {
            webViewClient.events()
                .doOnNext {
                    Timber.tag("RxWebView-$host")
                        .i(it.toString())
                }
                .filter(
                    LoadPageAndFilter()
                )
                .flatMap { event ->
                    if (event is PageFinishedEvent) {
                        // the finished url may differ from the requested one;
                        // on a different host the requested url is loaded again
                        val finishedUrl = event.url.toHttpUrl()
                        Timber.tag("RxWebView-$host").i(
                            "finish loading url ${finishedUrl.encodedPath} " +
                                "requested ${urlRequested.encodedPath}"
                        )
                        // A finish on another host (for example after a redirect) makes the web
                        // view load the original url again, without the rand parameter, and this
                        // event yields nothing, so the wait goes on.
                        if (finishedUrl.host != urlRequested.host) {
                            Timber.tag("RxWebView-$host")
                                .i("Retry load $url")
                            webView.load(url)
                            Observable.never()
                        } else if (finishedUrl.encodedPath != urlRequested.encodedPath &&
                            finishedUrl.encodedPath != urlRequested.encodedPath + "/" &&
                            checkEncodedPath
                        ) {
                            // With checkEncodedPath set, a finish on the same host counts only for
                            // the requested path or that path plus "/": for a request to /a, a
                            // finish at /a/ counts and a finish at /b is ignored.
                            Timber.tag("RxWebView-$host").i("Skip load complete")
                            Observable.never()
                        } else {
                            Timber.tag("RxWebView-$host").i("Load completed")
                            Observable.just(true)
                        }
                    } else if (event is PageErrorEvent) {
                        Timber.tag("RxWebView-$host").i("Retry on error")
                        // An error event ends the wait with false rather than failing the Single.
                        Observable.just(false)
                    } else {
                        Timber.tag("RxWebView-$host").i("Return error")
                        Observable.error(LoadError(0))
                    }
                }
                .firstOrError()
                .timeout(timeout, TimeUnit.SECONDS)
                .doOnError {
                    // Errors reaching this point include the TimeoutException raised when neither
                    // result arrives within timeout seconds; ignored events don't extend that
                    // limit.
                    Timber.tag("RxWebView-$host").e(it, "Return error")
                }
        }
        // Nothing runs until the Single is subscribed; the steps are then configure, load, wait,
        // in that order.
        val completable =
            (prepareWebView().andThen(prepareLoadUrl(url, addRand).andThen(loadPageAndSubscribe())))
        return completable
    }

    fun evaluateJs(js: String): Completable =
        Completable.create {
            // Completion means only that the script was handed to the web view on an io thread,
            // not that it ran or what it returned.
            webView.evaluate(js)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())

    /**
     * handler is passed on to injectAsset; by default it returns the string unchanged.
     */
    fun performJSAsset(s: String, handler: String.() -> String = { this }) {
        Timber.tag("RxWebView-$host").i("Performing Js asset $s")
        webView.injectAsset(s, handler)
    }

    fun performJSAssetRx(
        s: String,
        handler: String.() -> String = { this },
    ): Completable =
        Completable.fromAction {
            performJSAsset(s, handler)
        }.subscribeOn(Schedulers.io())

    private fun prepareWebView(): Completable =
        Completable.create {
            configureWebView(webView)
            it.onComplete()
        }.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())

    private fun configureWebView(webView: WebViewController) {
        webView.setup(webViewClient, hostTracker, rxJavaInterface)
        // A random entry from the asset list is used only when randomUa is set and the list holds
        // at least one line; otherwise the fixed Safari string is used.
        if (customUA) {
            webView.setUserAgent(
                userAgents?.randomOrNull()?.takeIf { randomUa }
                    ?: "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 " +
                    "(KHTML, like Gecko) Version/17.6 Safari/605.1.1"
            )
        }
    }

    /**
     * Read once on first use from the assets file useragents.txt as UTF-8 and split on newlines;
     * null when the context or its assets are null.
     */
    private val userAgents by lazy {
        webView.context()?.assets?.open("useragents.txt")?.bufferedReader(
            Charset.forName("UTF-8"))
            ?.use { it.readText() }
            ?.split("\n")
    }

    fun stopLoading() {
        webView.stop()
    }

    private fun prepareLoadUrl(url: String, addRand: Boolean = true): Completable =
        Completable.create { loadUrlInWebView(url, addRand, it) }
            .subscribeOn(Schedulers.io())

    /**
     * With addRand, the current time in milliseconds is appended as rand, so each load of the same
     * page gets a different query string.
     */
    private fun loadUrlInWebView(url: String, addRand: Boolean, it: CompletableEmitter) {
        val builder = Uri.parse("$url")
            .buildUpon()

        if (addRand) builder
            .appendQueryParameter("rand", System.currentTimeMillis().toString())
        val finalUrl = builder
            .build()
            .toString()
        // Stops any load still running so that it doesn't overlap the new one.
        webView.stop()
        Timber.tag("RxWebView-$host").i("Load url $finalUrl")
        webView.load(finalUrl)
        it.onComplete()
    }

    /**
     * delay postpones only the completion signal: the asset is injected as soon as the Completable
     * is subscribed, and completion follows 2 s later.
     */
    fun injectJqueryDelayed(): Completable =
        Completable.fromAction { injectJquery() }
            .subscribeOn(Schedulers.io())
            .delay(2, TimeUnit.SECONDS)

    private fun injectJquery() {
        performJSAsset("jquery.min.js")
    }

    private class LoadPageAndMapper(
        private val loader: GenericSiteLoader,
        private val responseProvider: () -> Observable<ResponseData>,
        private val requestedUrl: String,
    ) : (WebEvent) -> ObservableSource<out ResponseData> {
        /**
         * Finished events switch to the stream from responseProvider, error events emit an error
         * ResponseData for requestedUrl, and any other event emits nothing.
         */
        override fun invoke(event: WebEvent): ObservableSource<out ResponseData> {
            Timber.tag("RxWebView-${loader.host}").i("debounced event $event")
            return when (event) {
                is PageFinishedEvent -> responseProvider.invoke()
                is PageErrorEvent -> Observable.just(
                    ResponseData.error(requestedUrl)
                )

                else -> Observable.never()
            }
        }
    }

    /**
     * Keeps only finished and error events, the two kinds loadUrl resolves on.
     */
    private class LoadPageAndFilter : (WebEvent) -> Boolean {
        override fun invoke(event: WebEvent) =
            event is PageFinishedEvent || event is PageErrorEvent
    }
}
