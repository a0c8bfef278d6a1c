/*
 * Fetches vehicle data for a VIN by loading a page in a WebView, injecting scripts and catching
 * two JSON responses. They arrive as JsMethodEvents on a shared RxJavaInterface. They are routed
 * into two SingleSubjects, which are zipped into one SiteRecord. That record is cached and emitted
 * as JSON ResponseData. A cached response for the same key and remote name is used first, and the
 * remote path is bounded by a 60-second timeout.
 */
package ru.dorlabex.data.ru.websravni

import android.content.Context
import android.webkit.WebView
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import logging.Logger
import timber.log.Timber
import com.auto.webloader.RxJavaInterface
import core.web.events.JsMethodEvent
import okhttp3.OkHttpClient
import ru.dorlabex.api.web.GenericSiteLoader
import ru.dorlabex.api.web.JsWebViewClient
import ru.dorlabex.api.web.PageErrorEvent
import ru.dorlabex.api.web.PageFinishedEvent
import ru.dorlabex.api.web.WebViewHelper
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.entities.remote.SiteRecord
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class SravniRuDataLoader(
    private val ctx: Context,
    private val cacheProvider: CacheInteractor,
    private val okHttpClient: OkHttpClient,
    private val gson: Gson
) : GenericProDataLoader(false) {

    /**
     * Used as the loader mode, the cache key's remote name and the source name on every
     * ResponseData.
     */
    fun remoteName() = "sravni-ru2"

    override val mode: String = remoteName()

    /**
     * Requires a non-blank VIN and a WebView under the "webViewSravni" param; otherwise the
     * returned Observable never emits or terminates.
     */
    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val vin = request.cynoRia
        val webView = request.params["webViewSravni"]

        val response =
            if (!vin.isNullOrBlank() && webView is WebView)
                load(webView, vin).map { listOf(it) }
            else
                Observable.never()
        return response
    }

    private fun escapeJsString(value: String): String = buildString {
        value.forEach { c ->
            if (c.isLetterOrDigit() || c == ' ') append(c) else append(String.format("\\u%04x", c.code))
        }
    }

    private val siteInfo = JsWebViewClient("sravni-ru")
    /**
     * Shared by all loadRemote calls; each call subscribes to its events separately.
     */
    private val rxJavaInterface = RxJavaInterface()

    /**
     * Any cache error, such as a miss, falls back to the WebView load.
     */
    fun load(webView: WebView, cynoRia: String): Observable<ResponseData> =
        cacheProvider.loadResponse(cynoRia, remoteName())
            .toObservable()
            .onErrorResumeNext { _: Throwable ->
                loadRemote(webView, cynoRia)
            }

    private fun loadRemote(webView: WebView, cynoRia: String): Observable<ResponseData> =
        Observable.create<ResponseData> { emitter ->
            val compositeDisposable = CompositeDisposable()
            // Filled by the first intercepted getCarInfo response; later onSuccess calls on a
            // SingleSubject are ignored.
            val autoInfoSubject = SingleSubject.create<JSAutoInfoDataStruct>()
            val sravniPriceSubject = SingleSubject.create<JSCarPriceDataStruct>()
            val siteLoader = GenericSiteLoader(
                WebViewHelper.wrap(webView),
                "sravni",
                rxJavaInterface,
                webViewClient = siteInfo
            )

            // A missing median, no price within 30 seconds or a price error becomes -1, so the
            // record is still built without a price.
            val priceSafe: Single<Long> =
                sravniPriceSubject
                    .map { it.median ?: -1L }
                    .timeout(30L, TimeUnit.SECONDS)
                    .onErrorReturn { -1L }  // do not fail whole load on price load fail

            // Zip waits for both the car info and the price; errors from it are swallowed, so the
            // outer 60-second timeout ends such a load.
            compositeDisposable.add(
                Single.zip<JSAutoInfoDataStruct, Long, SiteRecord>(
                    autoInfoSubject,
                    priceSafe,
                    { autoInfo, price ->
                        val body = autoInfo.bodyNumber
                        Timber.tag("Sravni").d("body $body")
                        // Series "77AB" and number "123456" give "77AB 123456"; two empty parts
                        // trim to "", which takeIf turns into null.
                        val s = listOf(autoInfo.document?.series ?: "", autoInfo.document?.number ?: "")
                            .joinToString(" ").trim()
                        Timber.tag("Sravni").d("s $s")
                        // Kept only when the document type is "sts" in any letter case.
                        val stsIfNotEmpty = s.takeIf { it.isNotEmpty() && (autoInfo.document?.documentType ?: "").lowercase() == "sts" }
                        Timber.tag("Sravni").d("sts $stsIfNotEmpty")
                        // Zero or negative power and price values, including the -1 price
                        // fallback, are stored as null.
                        SiteRecord(
                            autoInfo.vin,
                            body,
                            autoInfo.model?.name,
                            (autoInfo.power?.takeIf { it > 0 })?.toString(),
                            autoInfo.brand?.name,
                            autoInfo.year,
                            stsIfNotEmpty,
                            (price?.takeIf { it > 0 })?.toString(),
                            null
                        )
                    })
                    .subscribe(
                        {
                            if (!emitter.isDisposed) {
                                val content = gson.toJson(it)
                                val remote = remoteName()
                                val responseData = ResponseData(content, null, 200, remote)
                                // Stored before emitting, so the next load for this VIN returns
                                // this record from the cache.
                                cacheProvider.storeResponse(
                                    cynoRia,
                                    remoteName(),
                                    responseData
                                )
                                emitter.onNext(responseData)
                                emitter.onComplete()
                            }
                        },
                        {}
                    )
            )
            compositeDisposable.add(
                rxJavaInterface.events().subscribe(
                    {
                        // Unparseable payloads and unmatched URLs are dropped silently, so those
                        // subjects simply stay empty.
                        if (it is JsMethodEvent && it.type == "js-data") {
                            try {
                                val response = gson.fromJson(it.data, InterceptedResponse::class.java)
                                // Car info matches by URL prefix, so any query string is allowed;
                                // the price URL must match exactly.
                                if (response.url.startsWith("https://www.sravni.ru/proxy-osagoinsurance/getCarInfo")) {
                                    autoInfoSubject.onSuccess(
                                        gson.fromJson(
                                            response.content,
                                            JSAutoInfoDataStruct::class.java
                                        )
                                    )
                                } else if (response.url == "https://www.sravni.ru/osago/api/calculateQuickPrice") {
                                    sravniPriceSubject.onSuccess(
                                        gson.fromJson(
                                            response.content,
                                            JSCarPriceDataStruct::class.java
                                        )
                                    )
                                }
                            } catch (ignored: Throwable) {
                            }
                        }
                        // Every interface event is logged, whatever its type.
                        Logger.log(it.toString())
                    }
                )
            )
            // A single-shot gate, so repeated PageFinishedEvents start the scripts only once.
            val startSendingRequestsEvent = SingleSubject.create<Boolean>()
            compositeDisposable.add(
                startSendingRequestsEvent.subscribe({ _ ->
                    compositeDisposable.add(
                        siteLoader.performJSAssetRx("sravni_intercept_requests.js")
                            .andThen(
                                siteLoader.performJSAssetRx("sravni_ru_v2.js") {
                                    // The interception script runs first so that the requests made
                                    // by this second script are captured; the VIN is escaped
                                    // before being placed in it.
                                    replace("{VALUE_TO_SEARCH}", escapeJsString(cynoRia))
                                })
                            .subscribe(
                                {},
                                {}
                            )
                    )
                })
            )
            compositeDisposable.add(
                siteLoader.loadPage("https://www.sravni.ru/osago/").subscribe(
                    {
                        // Scripts are injected only after the page finishes loading.
                        if (it is PageFinishedEvent) {
                            startSendingRequestsEvent.onSuccess(true)
                        } else if (it is PageErrorEvent) {
                            // A page error ends the load with an error ResponseData instead of
                            // waiting for the timeout.
                            if (!emitter.isDisposed) {
                                emitter.onNext(ResponseData.error(remoteName()))
                                emitter.onComplete()
                            }
                        }
                    },
                    {
                        if (!emitter.isDisposed) {
                            emitter.onNext(ResponseData.error(remoteName()))
                            emitter.onComplete()
                        }
                    }
                )
            )
            // Disposing downstream, including through the timeout, tears down every subscription
            // made above.
            emitter.setCancellable { compositeDisposable.dispose() }
        }.timeout(60L, TimeUnit.SECONDS).onErrorReturnItem(
            ResponseData.error(remoteName())
        )
}
