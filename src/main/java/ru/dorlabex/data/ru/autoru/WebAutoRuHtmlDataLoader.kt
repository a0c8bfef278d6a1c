/*
 * Loads a report response for a request's vin, first from the cache and, if the cached item is
 * missing or has status 500, from a web page rendered in a supplied WebView. The remote path
 * builds a URL from remote config plus the encoded vin and loads it through GenericSiteLoader.
 * When a finished page is not a captcha page, the loader injects a script whose callbacks come
 * back as events on RxJavaInterface. Bridge results, page errors, a 30-second timer, a 60-second
 * timeout and the shared stop signal can each end the stream with a terminal ResponseData, and
 * found and not-found results are written back to the cache. stop() halts the latest page load and
 * fires stopSignal so that running loads finish with an error item.
 */
package ru.dorlabex.data.ru.autoru

import com.auto.webloader.RxJavaInterface
import config.RemoteConfigInteractor
import core.web.events.JsErrorEvent
import core.web.events.JsMethodEvent
import io.reactivex.ObservableEmitter
import services.CookieStorage
import android.content.Context
import android.net.Uri
import android.webkit.WebView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import logging.Logger
import ru.dorlabex.api.web.GenericSiteLoader
import ru.dorlabex.api.web.PageErrorEvent
import ru.dorlabex.api.web.PageFinishedEvent
import ru.dorlabex.api.web.PageLoadingEvent
import ru.dorlabex.api.web.WebViewController
import ru.dorlabex.api.web.WebViewHelper
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor

class WebAutoRuHtmlDataLoader(
    private val ctx: Context,
    private val remoteConfigProvider: RemoteConfigInteractor,
    private val cacheProvider: CacheInteractor,
    private val cookieRepository: CookieStorage,
    private val analyticsInteractor: AnalyticsInteractor,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor
) : GenericProDataLoader(false) {

    /**
     * Holds the loader from the most recent webViewLoad call so stop() can halt it; each call
     * overwrites it, so stop() reaches only the latest loader directly.
     */
    private var siteLoader: GenericSiteLoader? = null
    /**
     * Shared by all loads: every startPageLoad subscribes to it, so one stop() ends each load
     * still running, not just the newest.
     */
    private val stopSignal = PublishSubject.create<Long>()

    /**
     * Used together with the vin as the cache key and as the mode tag on every ResponseData this
     * class emits.
     */
    override val mode = "report_request_remote"

    fun fetch(request: RemoteRequest) = cacheProvider.loadResponse(request.vin, mode)

    /**
     * A cached item with status 500 is turned into an error so that it falls back to loadRemote,
     * the same as any failure of the cache lookup; the result is wrapped in a one-element list.
     */
    override fun fetchData(request: RemoteRequest) = fetch(request)
        .toObservable()
        .flatMap {
            // Only 500 forces a reload: a cached 404 not-found item from an earlier load is
            // returned as it is.
            if (it.statusCode == 500) Observable.error(IllegalArgumentException())
            else Observable.just(it)
        }
        .onErrorResumeNext { _: Throwable ->
            loadRemote(request)
        }.map { listOf(it) }

    private fun loadRemote(request: RemoteRequest): Observable<ResponseData> {
        // The two consent cookies are saved for the fixed host before every remote load, whether
        // or not a WebView is supplied.
        mapOf("autoru_gdpr" to "1", "gdpr_popup" to "1").forEach { (name, value) -> cookieRepository.saveCookie("https://dorlabex.ru", "$name=$value") }
        // Params are untyped, so the check below needs a real WebView instance and a Boolean true
        // or no entry; a String "true" would not match.
        val inject = request.params["webviewAvtoRu"]
        val lanmenoEnabled = request.params["lanmeno_all"]
        val response = when {
            // The remote load runs only when a WebView is supplied and lanmeno_all is absent or
            // true. Otherwise the stream never emits or completes.
            inject is WebView && (lanmenoEnabled == null || lanmenoEnabled == true) ->
                webViewLoad(analyticsInteractor, WebViewHelper.wrap(inject), request)
            else -> Observable.never()
        }

        // Logs and converts any failure that survives webViewLoad's own recovery, such as an
        // exception thrown by its doOnNext analytics call, so the caller gets an error item
        // instead of a failed stream.
        return response.onErrorReturn {
            Logger.log(it)
            ResponseData.error(mode, it)
        }
    }

    /**
     * The bridge, loader, captcha flags and disposables are created once per call and captured by
     * the create lambda, so subscribing twice to the returned Observable shares this state.
     */
    fun webViewLoad(analyticsInteractor: AnalyticsInteractor, inject: WebViewController, request: RemoteRequest): Observable<ResponseData> {
        val rxJavaInterface = RxJavaInterface()
        val loader = GenericSiteLoader(inject, "autoru", rxJavaInterface)
        siteLoader = loader
        val uri = Uri.parse(remoteConfigProvider.webUrl())
        val mappedVin = Uri.encode(request.vin)
        val path = uri.buildUpon().appendPath(mappedVin).build()
        val disposables = CompositeDisposable()
        // Mutable flags shared by the event callbacks of this one load; BooleanRef lets the
        // lambdas change them.
        val hadCaptcha = Ref.BooleanRef()
        val captchaSuccessLogged = Ref.BooleanRef()

        // The 60-second timeout applies up to the first item and then between items, so each
        // progress item restarts it; when it fires, the error item replaces the failure.
        return Observable.create<ResponseData> { emitter ->
            startPageLoad(loader, path, hadCaptcha, captchaSuccessLogged, disposables, rxJavaInterface, mappedVin, emitter)
        }.timeout(60, TimeUnit.SECONDS)
            .onErrorReturnItem(ResponseData.error(mode))
            .doOnNext { data ->
                if (data.statusCode == 500) {
                    // Only a PageErrorEvent emits an error carrying NullPointerException; every
                    // other status-500 item, from a JS error, the timers, the stop signal or the
                    // timeout, is reported as a timeout.
                    if (data.error is NullPointerException) {
                        trackEvent("autoru_request", mapOf("error" to "site_error"))
                    } else {
                        trackEvent("autoru_request", mapOf("error" to "timeout"))
                    }
                }
            }
    }

    private fun startPageLoad(
        loader: GenericSiteLoader,
        path: Uri,
        hadCaptcha: Ref.BooleanRef,
        captchaSuccessLogged: Ref.BooleanRef,
        disposables: CompositeDisposable,
        rxJavaInterface: RxJavaInterface,
        mappedVin: String,
        emitter: ObservableEmitter<ResponseData>
    ) {
        // Subscribed before the page load starts so a stop() during loading is seen; the
        // isDisposed check avoids emitting after the stream has ended.
        disposables.add(stopSignal
            .subscribe {
                if (!emitter.isDisposed) {
                    emitter.onNext(ResponseData.error(mode))
                    emitter.onComplete()
                }
            })

        trackEvent("autoru_request", mapOf("startRequest" to "true"))
        disposables.add(loader.loadPage(path.toString())
            .subscribe({ event ->
                when (event) {
                    is PageErrorEvent -> {
                        // The NullPointerException only marks this error as a page failure for the
                        // analytics split in webViewLoad.
                        if (!emitter.isDisposed) {
                            emitter.onNext(ResponseData.error(mode, NullPointerException()))
                            emitter.onComplete()
                        }
                    }
                    is PageFinishedEvent -> {
                        val url = event.url
                        // The first captcha page emits a stage-2 item. Every captcha page skips
                        // script injection. Later non-captcha finished pages, such as after the
                        // captcha is passed, continue below.
                        if (url.contains("showcaptcha") || url.contains("captcha")) {
                            if (!hadCaptcha.element) {
                                hadCaptcha.element = true
                                if (!emitter.isDisposed) {
                                    // This stage-2 item does not complete the stream, so later
                                    // finished pages of the same load still reach the script step
                                    // below.
                                    emitter.onNext(ResponseData("", null, 200, mode, dataType = 2))
                                }
                            }
                            return@subscribe
                        }
                        // Success is logged at most once per load, on the first non-captcha
                        // finished page after a captcha page.
                        if (hadCaptcha.element) {
                            if (!captchaSuccessLogged.element) {
                                captchaSuccessLogged.element = true
                                trackEvent("autoru_request", mapOf("captcha" to "success"))
                            }
                        }
                        // Each non-captcha finished page adds its own bridge subscription and its
                        // own 30-second timer; whichever ends the emitter first wins, and
                        // completion disposes the rest through the cancellable.
                        disposables.add(rxJavaInterface.events()
                            .subscribe({
                                Logger.log(it.toString())
                                when (it) {
                                    is JsMethodEvent -> {
                                        // A "gdpr" event is accepted but does nothing, and unknown
                                        // types are ignored, so the load keeps waiting.
                                        when (it.type) {
                                            "gdpr" -> {

                                            }
                                            "notfound" -> {
                                                Logger.log("notfound")
                                                val response = ResponseData("", null, 404, mode, dataType = 3)
                                                // Cached with status 404, not 500, so fetchData will
                                                // return this not-found result next time without a
                                                // new page load.
                                                cacheProvider.storeResponse(mappedVin, mode, response)
                                                trackEvent("autoru_request", mapOf("success" to "not_found"))
                                                if (!emitter.isDisposed) {
                                                    emitter.onNext(response)
                                                    emitter.onComplete()
                                                }
                                            }
                                            "avtoru" -> {
                                                Logger.log("avtoru")
                                                trackEvent("autoru_request", mapOf("success" to "found"))
                                                // it.data carries the JSON string passed by the
                                                // script's found callback.
                                                val response = ResponseData(it.data, null, 200, mode, dataType = 3)
                                                cacheProvider.storeResponse(mappedVin, mode, response)
                                                if (!emitter.isDisposed) {
                                                    emitter.onNext(response)
                                                    emitter.onComplete()
                                                }
                                            }
                                        }
                                    }
                                    is JsErrorEvent -> {
                                        // The page's script failed (jsError / jsCatch): the load ends with an error item.
                                        if (!emitter.isDisposed) {
                                            emitter.onNext(ResponseData.error(mode))
                                            emitter.onComplete()
                                        }

                                    }
                                }
                            }, {

                            })
                        )
                        // Ends the load with an error item if no bridge result arrives within 30
                        // seconds of this finished page.
                        disposables.add(
                            Observable.timer(30, TimeUnit.SECONDS)
                            .subscribe {
                                if (!emitter.isDisposed) {
                                    emitter.onNext(ResponseData.error(mode))
                                    emitter.onComplete()
                                }

                            })
                        // Placeholders in the script are replaced with callbacks into the JS bridge
                        val injectCompletable = loader.injectJqueryDelayed().andThen(
                            loader.performJSAssetRx("autoru_html.js") {
                                replace("{{gdpr-action}}", "window.Android.jsMethod('gdpr', '');")
                                    .replace("{{found-action}}", "window.Android.jsMethod('avtoru', JSON.stringify(resp));")
                                    .replace("{{not-found-action}}", "window.Android.jsMethod('notfound', '');")
                            }
                        )
                        disposables.add(injectCompletable.subscribe({}, { }))
                        // Stage-4 progress item; it does not end the load but restarts the
                        // 60-second timeout.
                        emitter.onNext(ResponseData("", null, 200, mode, dataType = 4))
                    }
                    is PageLoadingEvent -> {
                        emitter.onNext(ResponseData("", null, 200, mode, dataType = 4))
                    }
                }
            }, { error ->
                if (!emitter.isDisposed) {
                    emitter.onNext(ResponseData.error(mode))
                    emitter.onComplete()
                }
            }))
        // Runs when the stream completes or the consumer disposes it, releasing the stop-signal
        // subscription, page events, bridge subscriptions, timers and injection together.
        emitter.setCancellable { disposables.dispose() }
    }

    /**
     * Each event goes to both analytics interactors with the same name and extras.
     */
    private fun trackEvent(event: String, extras: Map<String, String>) {
        analyticsInteractor.logEvent(event, extras)
        extAnalyticsInteractor.trackEvent(event, extras)
    }

    fun isActive() = true

    /**
     * Two requests are the same only when the key, the WebView param and the lanmeno_all flag all
     * match.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest) =
        one.vin == two.vin && one.params["webviewAvtoRu"] == two.params["webviewAvtoRu"] && one.params["lanmeno_all"] == two.params["lanmeno_all"]

    /**
     * The stopSignal emission is what finishes running emitters with an error item; stopping the
     * loader alone would leave them waiting for the timers.
     */
    override fun stop() {
        super.stop()
        siteLoader?.stopLoading()
        stopSignal.onNext(System.currentTimeMillis())
    }
}
