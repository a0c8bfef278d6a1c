/*
 * Fetches a vehicle report page for a VIN in a WebView, runs an injected script against it, and
 * turns the photo data the script reports back into one ResponseData. fetchData tries the cache
 * first and calls loadRemote only when the cached body is unusable, then stores whatever
 * loadRemote emits. Inside loadRemote, a page-finished event from the WebView client injects
 * jQuery and then the asset script. The script's "recordResponse" event is parsed and emitted, and
 * a shared CompositeDisposable ties all of these subscriptions to the cancellation of the returned
 * Observable.
 */
package ru.dorlabex.data.ru.autoru

import android.webkit.WebView
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import imagedata.ImagesData
import com.auto.webloader.RxJavaInterface
import core.web.events.JsMethodEvent
import ru.dorlabex.api.web.GenericSiteLoader
import ru.dorlabex.api.web.JsWebViewClient
import ru.dorlabex.api.web.PageFinishedEvent
import ru.dorlabex.api.web.WebViewHelper
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor

/**
 * Loads an autoteka report page into a WebView, pulls photo data out of it with an injected
 * script, and caches the result under mode.
 */
class WebAutotekaHtmlDataLoader(
    private val cacheProvider: CacheInteractor,
    private val gson: Gson,
    private val analyticsInteractor: AnalyticsInteractor,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor
) : GenericProDataLoader(false) {

    /**
     * Emits at most one ResponseData and then completes. A parse failure or a blank photo gives
     * 404 with an empty body, success gives 200 with ImagesData JSON, and a timeout or an upstream
     * error becomes 500 with an empty body.
     */
    fun loadRemote(
        from: String,
        webView: WebView,
        request: RemoteRequest,
        loadCynoRia: Boolean
    ): Observable<ResponseData> {
        // Created outside Observable.create so that the nested jQuery subscription added later
        // still lands in the same container that setCancellable disposes.
        val disposables = CompositeDisposable()
        return Observable.create<ResponseData> { emitter ->
            val jsInterface = RxJavaInterface()

            val jsWebViewClient = JsWebViewClient("autoteka")

            val webViewBridge = GenericSiteLoader(
                WebViewHelper.wrap(webView),
                "autoteka",
                jsInterface,
                webViewClient = jsWebViewClient
            )
            // The start of each request is logged with the caller-supplied origin before the page
            // is loaded.
            trackEvent(
                "autoteka_request", mapOf(
                    "startRequest" to mapOf("from" to from)
                )
            )

            // Every JS event is logged, but only "recordResponse" produces an emission.
            disposables.add(jsInterface.events()
                .applySchedulers()
                .ofType(JsMethodEvent::class.java)
                .subscribe({ event ->
                    if (event.type == "recordResponse") {
                        // Any exception from parsing or copying the event data is reported as 404
                        // rather than as an error, so the timeout fallback does not mask it.
                        try {
                            // Extracts the image URL from a url("..."); fragment
                            val regex = """url\("(.+)"\);""".toRegex()

                            val parsed = gson.fromJson(
                                event.data,
                                ImagesData::class.java
                            )

                            // isNullOrBlank is also true when parsed itself is null, so empty or
                            // "null" event data lands here.
                            if (parsed?.photoUrl.isNullOrBlank()) {
                                if (emitter.isDisposed.not()) {
                                    emitter.onNext(ResponseData("", null, 404, mode))
                                    emitter.onComplete()
                                }
                            } else {
                                // The first match of the regex in photoHtml supplies the final
                                // photoUrl. For example, photoHtml `url("img/a.jpg");` yields
                                // group 1 `img/a.jpg`, which replaces photoUrl; a literal `null`
                                // inside the quotes clears it instead.
                                val matches = parsed?.photoHtml?.let { regex.find(it) }
                                if (matches != null) {
                                    if (emitter.isDisposed.not()) {
                                        val url = matches.groupValues[1].let {
                                            if (it != "null") parsed.copy(
                                                photoUrl = it
                                            ) else parsed.copy(photoUrl = null)
                                        }.let { gson.toJson(it) }

                                        emitter.onNext(
                                            ResponseData(
                                                url,
                                                null,
                                                200,
                                                mode
                                            )
                                        )
                                        emitter.onComplete()
                                    }
                                } else {
                                    // When photoHtml has no url("...") fragment, the record is
                                    // still returned with status 200 but with photoUrl cleared.
                                    if (emitter.isDisposed.not()) {
                                        emitter.onNext(
                                            ResponseData(
                                                gson.toJson(parsed?.copy(photoUrl = null)),
                                                null,
                                                200,
                                                mode
                                            )
                                        )
                                        emitter.onComplete()
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            if (emitter.isDisposed.not()) {
                                emitter.onNext(ResponseData("", null, 404, mode))
                                emitter.onComplete()
                            }
                        }
                    }
                    Logger.log(event.toString())
                }))

            // Runs again on every PageFinishedEvent, including redirects, so the script can
            // execute more than once. The isDisposed checks and onComplete keep the output to a
            // single item.
            disposables.add(jsWebViewClient.events()
                .ofType(PageFinishedEvent::class.java)
                .subscribe({
                    disposables.add(webViewBridge.injectJqueryDelayed()
                        .subscribe({
                            webViewBridge.performJSAsset("autoteka_html.js")
                        }))
                }))
            // The VIN from the request is appended directly to the report path.
            webViewBridge.loadPage("https://autoteka.ru/report_by_identifier/" + request.vin)
            // Disposing the emitter, through timeout, completion or unsubscribe, tears down the JS
            // event, page and injection subscriptions together.
            emitter.setCancellable {
                disposables.dispose()
            }

        }.timeout(60, java.util.concurrent.TimeUnit.SECONDS)
            .onErrorReturnItem(ResponseData("", null, 500, mode))
            .doOnNext {
                // A status of 500 only comes from onErrorReturnItem, so it is recorded as a
                // timeout.
                if (it.statusCode == 500) {
                    trackEvent(
                        "autoteka_request", mapOf("error" to "timeout")
                    )
                } else if (it.statusCode == 404) {
                    trackEvent(
                        "autoteka_request", mapOf("success" to "not_found")
                    )
                } else {
                    // A 200 body that fails to parse records no analytics event at all.
                    runCatching {
                        gson.fromJson(it.body, ImagesData::class.java)
                    }.getOrNull()?.let { imageData ->
                        if (!imageData.photoUrl.isNullOrEmpty()) {
                            trackEvent(
                                "autoteka_request", mapOf("success" to "found_photo_yes")
                            )
                        } else {
                            trackEvent(
                                "autoteka_request", mapOf("success" to "found_photo_no")
                            )
                        }
                    }
                }
            }
    }

    /**
     * Reads the WebView and the analytics origin from request params. The view must be an actual
     * WebView instance, or nothing is loaded.
     */
    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val webView = request.params["view:webView3"]
        val loadCynoRia = request.params["loadgosnum"] as Boolean?
        val analyticsFrom = request.params["analytics_from"] as String?
        return if (webView is WebView) {
            // A cached body counts as a hit only when it starts with "{". Otherwise a
            // NullPointerException is raised to force the remote path, and any cache failure goes
            // the same way. Failed 404 and 500 responses are stored too, but their empty bodies
            // fail this check, so the next call fetches again.
            cacheProvider.loadResponse(request.vin, mode)
                .toObservable()
                .flatMap { data ->
                    if (data.body.startsWith("{"))
                        Observable.just(data)
                    else
                        Observable.error(NullPointerException())
                }
                .onErrorResumeNext { t: Throwable ->
                    loadRemote(
                        analyticsFrom ?: "report",
                        webView,
                        request,
                        (loadCynoRia == true)
                    ).doOnNext { cacheProvider.storeResponse(request.vin, mode, it) }
                }
                .map { listOf<ResponseData>(it) }
        } else {
            // Without a WebView the stream neither emits nor completes.
            Observable.never()
        }
    }

    /**
     * The same event name and payload go to both analytics interactors.
     */
    private fun trackEvent(event: String, map: Map<String, Any?>) {
        analyticsInteractor.logEvent(
            event,
            map
        )
        extAnalyticsInteractor.trackEvent(
            event,
            map
        )
    }

    /**
     * Serves as both the cache key component and the mode stamped on every ResponseData this
     * loader produces.
     */
    override val mode: String get() {
        return "data:remote:autoteka:data"
    }
}
