/*
 * Looks up a record for a search value, first in the cache and otherwise by driving a WebView
 * through a website and injecting JavaScript assets into it. fetchData checks the request and
 * calls loadWithFallback, which switches to loadRemote when the cache lookup fails. loadRemote
 * wraps startRemoteRequest in an Observable with a 60-second timeout and analytics.
 * startRemoteRequest loads DEFAULT_URL, injects scripts as pages finish loading, and turns JS
 * method events into a single 200 or 404 ResponseData. Every failure ends as one error
 * ResponseData rather than an error signal.
 */
package ru.dorlabex.data.ru.webbankiru

import io.reactivex.ObservableEmitter
import android.webkit.WebView
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import logging.Logger
import ru.dorlabex.api.web.GenericSiteLoader
import ru.dorlabex.api.web.JsWebViewClient
import ru.dorlabex.api.web.PageFinishedEvent
import com.auto.webloader.RxJavaInterface
import core.web.events.JsMethodEvent
import ru.dorlabex.api.web.WebViewHelper
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.entities.remote.SiteRecord
import ru.dorlabex.arch.domain.common.ext.subscribeNext
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ResourceLoadInteractor

class AlphaDataLoader(
    private val cacheProvider: CacheInteractor,
    private val gson: Gson,
    private val analyticsInteractor: AnalyticsInteractor,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor,
) : GenericProDataLoader(false) {

    /**
     * Any error from the cache lookup falls through to the remote load; nothing in this class
     * writes the remote result back to the cache.
     */
    fun loadWithFallback(webView: WebView, cynoRia: String): Observable<ResponseData> =
        cacheProvider.loadResponse(cynoRia, sourceName).toObservable()
            .onErrorResumeNext { _: Throwable ->
                loadRemote(webView, cynoRia)
            }

    fun loadRemote(webView: WebView, cynoRia: String): Observable<ResponseData> {
        // A new interactor is built on each call, so its start, found, error and dispose callbacks
        // describe only this request.
        val resourceLoadInteractor = ResourceLoadInteractor(
            "GN3_evberio_request",
            "GN3_evberio_request_getdata",
            "GN3_evberio_request_nofound",
            "GN3_evberio_request_error",
            "GN3_evberio_request_cancel",
            analyticsInteractor
        )

        // The create lambda runs on each subscription, so every subscriber starts its own page
        // load in the same WebView.
        return Observable.create<ResponseData> { emitter ->
            startRemoteRequest(resourceLoadInteractor, webView, cynoRia, emitter)
        }
            .timeout(60, TimeUnit.SECONDS)
            .doOnError { th ->
                when (th) {
                    is TimeoutException -> {
                        // Only TimeoutException is tagged as a timeout; every other upstream error
                        // is reported as a site error.
                        extAnalyticsInteractor.trackEvent(
                            "evberio_request",
                            mapOf("state" to mapOf("error" to "timeout"))
                        )
                    }
                    else -> {
                        extAnalyticsInteractor.trackEvent(
                            "evberio_request",
                            mapOf("state" to mapOf("error" to "site_error"))
                        )
                    }
                }
                // This runs for both kinds of error; onErrorReturnItem then replaces the error, so
                // subscribers always receive an item and a completion.
                resourceLoadInteractor.onError()
            }
            .onErrorReturnItem(ResponseData.error(sourceName))
    }

    private fun startRemoteRequest(
        resourceLoadInteractor: ResourceLoadInteractor,
        webView: WebView,
        cynoRia: String,
        emitter: ObservableEmitter<ResponseData>
    ) {
        // Marks the request as started before any loading or subscriptions happen.
        resourceLoadInteractor.onStart()
        val compositeDisposable = CompositeDisposable()

        val jsWebViewClient = JsWebViewClient(WEB_SITE_LOGGER_TAG)
        val rji = RxJavaInterface()
        val loader = GenericSiteLoader(
            WebViewHelper.wrap(webView),
            WEB_SITE_LOGGER_TAG,
            rji,
            webViewClient = jsWebViewClient
        )

        extAnalyticsInteractor.trackEvent(
            "evberio_request",
            mapOf("state" to "startRequest")
        )
        // Stops the page load and disposes every subscription in the container, including the
        // script-injection subscriptions added to it later.
        val disposeRequest = {
            resourceLoadInteractor.onDispose()
            loader.stopLoading()
            compositeDisposable.dispose()
        }

        // RxJava runs the cancellable on downstream disposal, on timeout, and after onComplete, so
        // the WebView also stops loading once a result has been emitted.
        emitter.setCancellable { disposeRequest.invoke() }

        // Only the two record event types end the stream; every other event is just logged.
        compositeDisposable.add(rji.events().subscribeNext({ event ->
            if (event is JsMethodEvent) {
                if (event.type == EVENT_RECORD_RESPONSE) {
                    resourceLoadInteractor.onFound()
                    extAnalyticsInteractor.trackEvent(
                        "evberio_request",
                        mapOf("state" to mapOf("success" to "found"))
                    )
                    // The script's payload becomes the first SiteRecord field, and the record is
                    // serialized to JSON with status 200.
                    val eventData = event.data
                    emitter.onNext(
                        ResponseData(
                            gson.toJson(
                                SiteRecord(eventData, null, null, null, null, 0, null, null, null)
                            ),
                            null,
                            200,
                            sourceName
                        )
                    )
                    emitter.onComplete()
                } else if (event.type == EVENT_RECORD_RESPONSE_NOT_FOUND) {
                    resourceLoadInteractor.onNotFound()
                    extAnalyticsInteractor.trackEvent(
                        "evberio_request",
                        mapOf("state" to mapOf("success" to "not_found"))
                    )
                    // A not-found result still emits a record, with an empty first field and
                    // status 404.
                    emitter.onNext(
                        ResponseData(
                            gson.toJson(
                                SiteRecord("", null, null, null, null, 0, null, null, null)
                            ),
                            null,
                            404,
                            sourceName
                        )
                    )
                    emitter.onComplete()
                }
            }
            // Every event is logged, including the handled ones.
            Logger.log(event.toString())
        }))

        // The calculator stub page gets the data script, any other page gets the search script after a delay.
        val onPageLoadedSubject: SingleSubject<Unit> = SingleSubject.create()
        // A SingleSubject accepts only its first onSuccess, so each script is injected at most
        // once per request, however many pages finish loading.
        val onCalcStubLoadedSubject: SingleSubject<Unit> = SingleSubject.create()
        // The search script runs 5 seconds after the first page that is not the calculator page
        // finishes loading.
        compositeDisposable.add(onPageLoadedSubject
            .delay(5, TimeUnit.SECONDS)
            .subscribe { _ ->
                compositeDisposable.add(loader.performJSAssetRx("alpha_simple.js") {
                    // The search value is escaped before it is substituted into the script text.
                    replace(
                        "{VALUE_TO_SEARCH}",
                        escapeJsString(cynoRia)
                    )
                }.subscribe {})
            })
        compositeDisposable.add(onCalcStubLoadedSubject
            .subscribe { _ ->
                compositeDisposable.add(loader.performJSAssetRx("alpha_data.js").subscribe {})
            })

        compositeDisposable.add(jsWebViewClient.events().subscribe({ event ->
            if (event is PageFinishedEvent) {
                // A plain substring match on the URL decides which script the page gets.
                if (event.url.contains("auto/eosago/calc")) {
                    onCalcStubLoadedSubject.onSuccess(Unit)
                } else {
                    onPageLoadedSubject.onSuccess(Unit)
                }
            }
        }, {
            // If the client's event stream fails, an error response is emitted and the stream
            // completes, unless the emitter is already disposed.
            if (!emitter.isDisposed) {
                emitter.onNext(ResponseData.error(sourceName))
                emitter.onComplete()
            }
        }))

        // The load starts only after every subscription is in place, so the first
        // PageFinishedEvent cannot be missed.
        loader.loadSimplePage(DEFAULT_URL, false)
    }

    /**
     * Escapes cynoRia so it can be embedded in a single-, double- or backtick-quoted JS string
     * literal. '$' is escaped so that "${" cannot start interpolation inside a template literal.
     * U+2028 and U+2029 are escaped because JS treats them as line terminators. Example: A'1
     * becomes A\'1.
     */
    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\', '\'', '"', '`' -> sb.append('\\').append(c)
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                else -> if (c < ' ' || c == '\u2028' || c == '\u2029' || c == '<' || c == '$') {
                    sb.append("\\u%04x".format(c.code))
                } else {
                    sb.append(c)
                }
            }
        }
        return sb.toString()
    }

    /**
     * Tags every response built here and is the key passed to the cache lookup.
     */
    val sourceName: String
        get() = "alpha"

    override val mode: String = "alpha"

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val cynoRia = request.cynoRia
        // The WebView arrives through the request's params map; any value under that key that is
        // not a WebView leads to the error response.
        val webView = request.params["webView1"]
        // On a blank number or a missing WebView, the stream emits a single error response and
        // completes.
        return if (cynoRia.isNullOrBlank() || webView !is WebView) {
            // isNullOrBlank also rejects empty and whitespace-only values.
            Observable.just(listOf(ResponseData.error(sourceName)))
        } else {
            loadWithFallback(webView, cynoRia)
                .map { listOf(it) }
        }
    }

    companion object {
        private const val JAVASCRIPT_OBJECT_NAME = "alpha"
        /**
         * The logger tag reuses the JavaScript object name.
         */
        private const val WEB_SITE_LOGGER_TAG = JAVASCRIPT_OBJECT_NAME
        private const val EVENT_RECORD_RESPONSE = "recordResponse"
        private const val EVENT_RECORD_RESPONSE_NOT_FOUND = "recordResponseNotFound"
        private const val DEFAULT_URL = "https://www.evberio.ru/landing/eosago/"
    }
}
