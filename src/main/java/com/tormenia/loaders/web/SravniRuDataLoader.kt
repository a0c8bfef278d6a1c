/*
 * Looks up vehicle data for a car number, cynoRia, by driving a web page in a WebView, and returns
 * it as ResponseData with a JSON body. loadWithCache tries the cache first and falls back to
 * loadRemote. loadRemote loads the page through a site loader whose interceptor rewrites script
 * chunks so that XHR responses are posted to the "Android" bridge as "js-data" events. It then
 * runs a raw script with cynoRia filled in and takes the first matching bridge event as the
 * result. The whole run has a 60-second timeout, errors become empty ResponseData, and afterwards
 * the page is reset and non-empty OK results are cached under cynoRia and "sravni-ru2".
 */
package com.tormenia.loaders.web

import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.Keep
import app.common.cache.CacheProvider
import app.common.model.SravniRuDataResult
import app.common.sites.loader.R
import app.common.sites.loader.SiteLoaderFactory
import app.common.util.CrashReporter
import app.common.util.readRaw
import app.web.loader.JSMethodEvent
import app.web.loader.RequestInterceptor
import com.auto.webloader.RxJavaInterface
import ru.dorlabex.arch.domain.common.entities.ResponseData
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class SravniRuDataLoader(
    private val siteLoaderFactory: SiteLoaderFactory,
    private val cacheProvider: CacheProvider,
    private val crashReporter: CrashReporter,
    private val okHttpClient: OkHttpClient,
    private val gson: Gson
) {

    @Keep
    data class CarDocument(
        @SerializedName("series") val series: String?,
        @SerializedName("number") val number: String?,
        @SerializedName("documentType") val documentType: String?
    )

    /**
     * Parsed from each "js-data" event; only a payload whose carNumber equals the requested
     * cynoRia can produce a result.
     */
    @Keep
    data class JSDataStruct(
        @SerializedName("vin") val vin: String?,
        @SerializedName("carNumber") val carNumber: String?,
        @SerializedName("bodyNumber") val bodyNumber: String?,
        @SerializedName("carDocument") val document: CarDocument?
    )

    /**
     * Empty content marks a failed lookup, so doOnSuccess in loadRemote flushes crashReporter for
     * it and never caches it.
     */
    fun emptyData(e: Throwable, status: Int): ResponseData {
        return ResponseData("", e, status, "sravni-ru2")
    }

    /**
     * Any error from the cache Single, whatever its cause, switches to a remote load; a cached
     * value is returned as is, with no check of its content.
     */
    fun loadWithCache(webView: WebView, cynoRia: String): Single<ResponseData> {
        return cacheProvider.load(cynoRia, "sravni-ru2")
            .onErrorResumeNext {
                loadRemote(webView, cynoRia)
            }
    }

    /**
     * The same RxJavaInterface instance is handed to the loader as the bridge and later read
     * through events(), which is how page callbacks reach this method; crashReporter is cleared
     * first so that a later flush covers only this run.
     */
    fun loadRemote(webView: WebView, cynoRia: String): Single<ResponseData> {
        val rxJava = RxJavaInterface(crashReporter)
        crashReporter.clear()
        val loader = siteLoaderFactory.create(webView, "Android", rxJava, false, object : RequestInterceptor {
            override fun process(request: WebResourceRequest, response: WebResourceResponse?): WebResourceResponse? {
                // WebResourceRequest methods are only used from API 21 on; on older devices every
                // response passes through unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.method == "GET") {
                        val url = request.url.toString()
                        // Only script chunk requests are fetched a second time and rewritten;
                        // every other GET falls through to return the response it was given.
                        if (url.contains("_next/static/chunks")) {
                            try {
                                // This call blocks inside the interceptor until the fetch ends; a
                                // null body leaves the original response in place.
                                val body = fetchUrlBody(url)
                                // The rewrite below captures the whole variable name before
                                // ".onreadystatechange". For example,
                                // "r.onreadystatechange=function(){A}" becomes
                                // "r.onreadystatechange=function(){if(r && 4 ===
                                // r.readyState){window.Android.jsMethod('js-data',
                                // r.responseText);}A}", so the original handler still runs.
                                if (body != null) {
                                    // Hook XHR handlers in the script so responses are forwarded to the JS bridge
                                    val replacement = body.replace(Regex("([\\w$]+)\\.onreadystatechange=function\\(\\)\\{"), { variable ->
                                        variable.groupValues[1].let { 
                                            "$it.onreadystatechange=function(){" +
                                                    "if($it && 4 === $it.readyState){" +
                                                    "window.Android.jsMethod('js-data', $it.responseText);" +
                                                    """}"""
                                        }
                                    })
                                    // The rewritten script is served instead of the network
                                    // response, so the page runs the hooked handlers; the bytes
                                    // are UTF-8 to match the declared encoding.
                                    val stream = ByteArrayInputStream(replacement.toByteArray(Charsets.UTF_8))
                                    return WebResourceResponse(
                                        "text/plain",
                                        "utf-8",
                                        stream
                                    )
                                }
                            } catch (t: Throwable) {
                                // fall back to the original response
                            }
                        }
                    }
                    // POST requests are only logged and are never altered.
                    if (request.method == "POST") {
                        crashReporter.log("Record request method: ${request.method} url: ${request.url}")
                        Timber.d("Record request method: ${request.method} url: ${request.url}")
                    }
                }
                return response
            }

        })
        // Once the page has loaded, the events pipeline is built, the search script runs, and
        // andThen then waits for the first event that yields a result.
        return loader.loadUrl("https://www.sravni.ru/osago")
            .flatMap { it ->
                val events = rxJava.events()
                    .flatMap {
                        // Each bridge event maps either to one ResponseData or to never(), so
                        // firstOrError ends on the first useful event and ignores every other one.
                        if (it is JSMethodEvent) {
                            Timber.tag("JSMethod")
                                .d("%s data: %s", it.name, it.params)
                            if (it.name == "js-data") {
                                val dataV = it.params
                                try {
                                    val data = try {
                                        gson.fromJson(dataV, JSDataStruct::class.java)
                                    } catch (t: Throwable) {
                                        Timber.e(t)
                                        null
                                    }
                                    Timber.tag("Sravni")
                                        .d("data $data ${data?.document}")
                                    // Example: carNumber equals cynoRia, vin "X" and bodyNumber
                                    // null gives valid. If the number matches but both vin and
                                    // bodyNumber are blank, the block at 170 applies. A different
                                    // number or a failed parse yields never(), and waiting
                                    // continues.
                                    val valid =
                                        data != null && data.carNumber == cynoRia && (!data.vin.isNullOrBlank() || !data.bodyNumber.isNullOrBlank())
                                    Timber.tag("Sravni")
                                        .d("valid $valid")
                                    if (valid && data != null) {
                                        val vin = data.vin
                                        Timber.tag("Sravni")
                                            .d("vin $vin")
                                        val body = data.bodyNumber
                                        Timber.tag("Sravni")
                                            .d("body $body")
                                        // Elvis keeps both entries, so series "12 34" with number
                                        // "567890" gives "12 34 567890", while two nulls give " ",
                                        // which trims to "".
                                        val s = listOfNotNull(data.document?.series ?: "", data.document?.number ?: "")
                                            .joinToString(separator = " ")
                                            .trim()
                                        Timber.tag("Sravni")
                                            .d("s $s")
                                        // sts is kept only when documentType lowercases to "sts";
                                        // otherwise it is null, even when series and number are
                                        // present.
                                        val sts = s.takeIf {
                                            data.document?.documentType?.toLowerCase() == "sts"
                                        }
                                        Timber.tag("Sravni")
                                            .d("sts $sts")
                                        val json = gson.toJson(
                                            SravniRuDataResult(
                                                vin,
                                                body,
                                                sts
                                            )
                                        )
                                        Timber.tag("Sravni")
                                            .d("json $json")
                                        return@flatMap Observable.just(
                                            ResponseData(
                                                json,
                                                null,
                                                HttpURLConnection.HTTP_OK,
                                                "sravni-ru2"
                                            )
                                        )
                                    }
                                    // A matched number without vin or body still counts as an OK
                                    // answer; its content is the JSON text of an empty result, not
                                    // "", so doOnSuccess caches it.
                                    if (data != null && data.carNumber == cynoRia) {
                                        return@flatMap Observable.just(
                                            ResponseData(
                                                gson.toJson(
                                                    SravniRuDataResult(
                                                        "",
                                                        null,
                                                        null
                                                    )
                                                ),
                                                null,
                                                HttpURLConnection.HTTP_OK,
                                                "sravni-ru2"
                                            )
                                        )
                                    }
                                } catch (t: Throwable) {
                                    // Only failures while building the result land here, since
                                    // parse errors are handled above; the event then falls through
                                    // to never().
                                    Timber.e(t)
                                }
                            } else if (it.name == "sravni-data") {
                                // A "sravni-data" event is taken without any carNumber check, and
                                // its raw params become the first field of the result.
                                return@flatMap Observable.just(
                                    ResponseData(
                                        gson.toJson(
                                            SravniRuDataResult(
                                                it.params,
                                                null,
                                                null
                                            )
                                        ),
                                        null,
                                        HttpURLConnection.HTTP_OK,
                                        "sravni-ru2"
                                    )
                                )
                            }
                        }
                        // Keeps the stream open for this event so that a later one can still
                        // produce the result.
                        return@flatMap Observable.never<ResponseData>()
                    }.firstOrError()
                // String.format puts cynoRia into the raw script, so any literal % in that script
                // must be written as %%.
                loader.performJS(
                    String.format(
                        webView.context.resources.readRaw(R.raw.sravni_search_by_cynoria),
                        cynoRia
                    )
                )
                    .andThen(events)
            }
            .timeout(60L, TimeUnit.SECONDS)
            .onErrorReturn { e ->
                emptyData(
                    e,
                    if(e is TimeoutException) HttpURLConnection.HTTP_INTERNAL_ERROR else HttpURLConnection.HTTP_NOT_IMPLEMENTED
                )
            }
            .doOnSuccess {
                // This runs for real results and also for emptyData from onErrorReturn, which maps
                // the 60-second timeout to 500 and any other error to 501, both with empty
                // content. Empty content flushes the log gathered since the clear at the start;
                // otherwise the log is cleared.
                if (it.content.isEmpty()) {
                    crashReporter.flush()
                } else {
                    crashReporter.clear()
                }
                // The reset script runs after every outcome, fire-and-forget, with nothing waiting
                // on its completion.
                loader.performJS(
                    webView.context.resources.readRaw(R.raw.sravni_search_reset)
                ).subscribe()
                // Only OK results with non-empty content are stored, so emptyData failures are
                // never cached and are retried on the next call.
                if (it.status == HttpURLConnection.HTTP_OK && it.content.isNotEmpty()) {
                    cacheProvider.store(
                        cynoRia,
                        "sravni-ru2",
                        it
                    )
                }
            }
    }

    /**
     * Performs a blocking GET. It returns the body text on a successful status, and returns null
     * on any other status, after closing that response, or when any exception is thrown.
     */
    fun fetchUrlBody(url: String): String? {
        return try {
            val request = Request.Builder()
                .get()
                .url(url)
                .build()
            val call = okHttpClient.newCall(request)
            val response = call.execute()
            if (response.isSuccessful) {
                // body() is nullable in OkHttp 3, so a response without a body also gives null.
                response.body()?.string()
            } else {
                response.close()
                null
            }
        } catch (t: Throwable) {
            null
        }
    }
}
