/*
 * Fetches OSAGO policy data for a vehicle, answering from the cache when it can and otherwise by
 * driving a WebView through a check page. fetchData tries the cynoRia key, vinCache then tries the
 * VIN, and loadRemote runs only when those lookups fail. loadRemote loads the page, injects jQuery
 * once it finishes, then runs a fill script and a read script whose results come back as JS
 * events. Captcha events change the WebView layout and emit marker responses, while a recorded
 * response is parsed, cached under every identifier it yields and emitted. A resettable 60-second
 * timer ends the request with an empty response if no event arrives in time.
 */
package ru.dorlabex.data.remote.ru

import osago.OsagoData
import config.RemoteConfigInteractor
import android.content.Context
import android.webkit.WebView
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import com.auto.webloader.RxJavaInterface
import core.web.events.JsMethodEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import logging.Logger
import ru.dorlabex.api.web.JsWebViewClient
import ru.dorlabex.api.web.GenericSiteLoader
import ru.dorlabex.api.web.WebViewHelper
import ru.dorlabex.api.web.PageErrorEvent
import ru.dorlabex.api.web.PageFinishedEvent
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.data.remote.RemoteOptions

class OsagoDataLoader(
    val ctx: Context,
    val cacheProvider: CacheInteractor,
    options: RemoteOptions,
    private val gson: Gson,
    val extAnalyticsInteractor: ExtAnalyticsInteractor,
    val remoteConfigInteractor: RemoteConfigInteractor
) : GenericProDataLoader(options.getOption("remote:ru:osago")) {

    /**
     * Used both as the cache namespace for storeResponse and loadResponse and as the mode of every
     * emitted ResponseData, so entries stored under another value would not be found after a
     * change.
     */
    override val mode: String = "osago:nsis"

    fun isActive(): Boolean = true

    /**
     * Every event goes under one event name, with the details carried only in extras.
     */
    private fun sendAnalytics(extras: Map<String, Any>) {
        extAnalyticsInteractor.trackEvent("osago_request", extras)
    }

    /**
     * Can emit marker responses (dataType 2 when a captcha appears, 4 when it is solved) before
     * one final data or empty response. With the remote config switch off, it returns a single
     * empty response without touching the WebView.
     */
    private fun loadRemote(request: RemoteRequest): Observable<ResponseData> {
        if (!remoteConfigInteractor.isOsagoEnabled()) {
            return Observable.just(ResponseData.empty(mode))
        }

        val cynoRia = request.cynoRia.orEmpty()
        val vin = request.vin
        // A non-empty VIN takes priority. When both VIN and plate are given, analytics report
        // by_vin and only the regPlate check runs on the result.
        val isVin = vin.isNotEmpty()
        val analyticsMode = if (isVin) "by_vin" else "by_regplate"

        // The caller must put a WebView under this key. A missing or different value makes the
        // cast throw when loadRemote is called, before the Observable exists.
        val webView = request.params["webviewYandex"] as WebView
        return Observable.create<ResponseData> { emitter ->
            sendAnalytics(mapOf("startRequest" to "true"))
            val compositeDisposable = CompositeDisposable()
            val jsInterfaceClient = JsWebViewClient("osago")
            val webViewInterface = RxJavaInterface()
            val loader =
                GenericSiteLoader(
                    WebViewHelper.wrap(webView),
                    "osago",
                    webViewInterface,
                    webViewClient = jsInterfaceClient,
                )
            // pageLoaded is a SingleSubject, so the fill script runs only after the first finished
            // page. pageLoadedAnimHidden is a PublishSubject, so the read script runs after every
            // finished page.
            val pageLoaded = SingleSubject.create<Unit>()
            val pageLoadedAnimHidden = PublishSubject.create<Unit>()
            with(compositeDisposable) {
                add(
                    pageLoaded.observeOn(AndroidSchedulers.mainThread()).subscribe { _ ->
                        add(
                            loader.performJSAssetRx("nsis_osago_fill.js") {
                                // The script's placeholders are filled with the request values.
                                // cynoRia is empty when no plate was given.
                                replace("{{VIN}}", vin).replace("{{CYNORIA}}", cynoRia)
                            }.subscribe()
                        )
                    }
                )

                add(
                    pageLoadedAnimHidden.observeOn(AndroidSchedulers.mainThread()).subscribe {
                        add(
                            loader.performJSAssetRx("nsis_osago_read.js") {
                                replace("{{VIN}}", vin).replace("{{CYNORIA}}", cynoRia)
                            }.subscribe()
                        )
                    }
                )
            }

            // Never reset, so only the first captcha event emits the dataType 2 marker, even if a
            // later captcha follows hide-captcha.
            var showCaptcha = false

            // Values are seconds. Each one replaces the pending timer through switchMapSingle.
            val nextRestart = PublishSubject.create<Long>()

            // Each value restarts the timeout; when it fires, the request ends with an empty response
            compositeDisposable.add(
                nextRestart
                    .switchMapSingle { value -> Single.timer(value, TimeUnit.SECONDS) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        sendAnalytics(mapOf(analyticsMode to mapOf("error" to "timeout")))
                        if (!emitter.isDisposed) {
                            emitter.onNext(ResponseData.empty(mode))
                            emitter.onComplete()
                        }
                        // Disposing also drops the JS and page event subscriptions, so events that
                        // arrive after a timeout are ignored.
                        compositeDisposable.dispose()
                    }, {})
            )

            with(compositeDisposable) {
                add(
                    webViewInterface.events()
                        .ofType(JsMethodEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { jsEvent ->
                            when (jsEvent.type) {
                                "captcha" -> {
                                    if (!showCaptcha) {
                                        // Restarts the deadline at 60 seconds from now, giving the
                                        // user time to solve the captcha.
                                        nextRestart.onNext(60L)
                                        showCaptcha = true
                                        sendAnalytics(mapOf("getcaptcha" to mapOf("state" to "request")))
                                        // hide-captcha clears this tag and requests layout again,
                                        // which undoes the change.
                                        webView.tag = "full"
                                        webView.requestLayout()
                                        if (!emitter.isDisposed) {
                                            // The body is empty and the stream stays open. Only
                                            // dataType tells the consumer that a captcha is
                                            // showing.
                                            emitter.onNext(ResponseData("", null, 200, mode, dataType = 2))
                                        }
                                    }
                                }

                                "hide-captcha" -> {
                                    sendAnalytics(mapOf("getcaptcha" to mapOf("state" to "captcha_success")))
                                    nextRestart.onNext(60L)
                                    webView.tag = null
                                    webView.requestLayout()
                                    if (!emitter.isDisposed) {
                                        emitter.onNext(ResponseData("", null, 200, mode, dataType = 4))
                                    }
                                }

                                "recordResponse" -> {
                                    // The timer is reset before parsing. If the JSON fails to
                                    // parse, res is null, nothing is emitted, and the request can
                                    // still end on the timer.
                                    nextRestart.onNext(60L)
                                    val res = kotlin.runCatching {
                                        gson.fromJson(
                                            jsEvent.data,
                                            OsagoData::class.java
                                        )
                                    }.getOrNull()
                                    if (res != null) {
                                        val isFound = res.policies.isNotEmpty()
                                        sendAnalytics(mapOf(analyticsMode to mapOf("success" to if (isFound) "found" else "not_found")))
                                        // Reports whether the site returned the identifier that
                                        // was not searched by: the VIN for a plate search, the
                                        // plate for a VIN search.
                                        if (!isVin) {
                                            val isFoundCl = res.vin.isNotEmpty()
                                            sendAnalytics(mapOf(analyticsMode to mapOf("vin" to if (isFoundCl) "found" else "not_found")))
                                        }
                                        if (isVin) {
                                            val isFoundCl = res.regPlate.orEmpty().isNotEmpty()
                                            sendAnalytics(mapOf(analyticsMode to mapOf("regplate" to if (isFoundCl) "found" else "not_found")))
                                        }

                                        val data = ResponseData(jsEvent.data, null, 200, mode)

                                        // Example: request VIN "", result VIN "X1", request
                                        // cynoRia "P1", result regPlate "P1" gives [X1, P1, P1].
                                        // distinct turns this into [X1, P1], so each key is stored
                                        // once.
                                        listOf(
                                            request.vin.takeIf { it.isNotEmpty() },
                                            res.vin.takeIf { it.isNotEmpty() },
                                            request.cynoRia,
                                            res.regPlate.takeIf { !it.isNullOrEmpty() }
                                        ).filterNotNull().distinct().forEach {
                                            // Storing under each key lets a later fetchData call
                                            // hit the cache whether it searches by plate or by
                                            // VIN.
                                            cacheProvider.storeResponse(it, mode, data)
                                        }

                                        if (!emitter.isDisposed) {
                                            emitter.onNext(data)
                                            // In RxJava's create, onComplete disposes the emitter.
                                            // That runs the cancellable, which disposes the
                                            // subscriptions and stops the page load.
                                            emitter.onComplete()
                                        }
                                    }

                                }
                            }
                        }
                )
            }

            with(compositeDisposable) {
                add(
                    jsInterfaceClient.events().observeOn(AndroidSchedulers.mainThread()).subscribe {
                        when (it) {
                            is PageFinishedEvent -> {
                                add(
                                    loader.injectJqueryDelayed().subscribe({
                                        // Errors from injection are swallowed, which leaves the
                                        // timeout as the only way out in that case.
                                        pageLoaded.onSuccess(Unit)
                                        pageLoadedAnimHidden.onNext(Unit)
                                    }, { })
                                )
                                Logger.log("Page finished $it")
                            }

                            is PageErrorEvent -> {
                                // A page error ends the request at once with an empty response
                                // rather than waiting for the timer.
                                sendAnalytics(mapOf(analyticsMode to mapOf("error" to "site_error")))
                                if (!emitter.isDisposed) {
                                    emitter.onNext(ResponseData.empty(mode))
                                    emitter.onComplete()
                                }
                            }
                        }
                    }
                )
            }

            // All subscriptions are in place before the page starts loading, so no page or JS
            // event is missed. The first 60-second timer starts right after.
            loader.loadSimplePage("https://nsis.ru/products/osago/check/")
            nextRestart.onNext(60)
            // Runs on downstream disposal and on completion, so the WebView load is stopped in
            // both cases.
            emitter.setCancellable {
                compositeDisposable.dispose()
                loader.stopLoading()
            }
        }
    }

    /**
     * Uses the VIN cache only when a VIN is present. Any error from the cache lookup falls through
     * to loadRemote.
     */
    private fun vinCache(request: RemoteRequest): Observable<ResponseData> {
        return if (request.vin.isNotEmpty()) {
            cacheProvider.loadResponse(request.vin, mode).toObservable()
                .onErrorResumeNext { _: Throwable ->
                    loadRemote(request)
                }
        } else {
            loadRemote(request)
        }
    }

    /**
     * The lookup order is plate cache, then VIN cache, then the site. Each response is wrapped in
     * its own one-element list, so marker responses and the final data arrive as separate lists.
     */
    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val data = request.cynoRia
        return if (data.isNullOrEmpty()) {
            vinCache(request)
        } else {
            cacheProvider.loadResponse(data, mode).toObservable()
                .onErrorResumeNext { _: Throwable ->
                    vinCache(request)
                }
        }.map { listOf(it) }
    }
}
