/*
 * Produces an HTML-formatted chat answer for a request's vin, served from the cache when present.
 * Otherwise it reads a model name from the source's data:remote:autoteka:data entry and puts it
 * into a remote-config prompt for askChatGpt. It turns the reply's Markdown into HTML, caches it
 * under vin and mode, and emits it as a one-item list. A missing model yields an empty response,
 * and an empty or failed reply yields an error response.
 */
package ru.dorlabex.data.remote.ru

import imagedata.ImagesData
import config.RemoteConfigInteractor
import android.content.Context
import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor

class ChatGptDataLoader(
    private val context: Context,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor,
    private val okHttpClient: OkHttpClient,
    private val remoteConfigInteractor: RemoteConfigInteractor,
    private val gson: Gson,
    private val ruApiService: RuApiService,
    private val cacheInteractor: CacheInteractor,
) : GenericProDataLoader(false) {

    /**
     * Both a model name and "not-found" are non-empty, so takeUntil stops watching the source
     * after the first lookup result, and at most one list follows.
     */
    private fun loadRemote(apiRequest: RemoteRequest): Observable<List<ResponseData>> {
        return apiRequest.source.observe()
            .flatMap { responseData ->
                val data = responseData.find { it.mode == "data:remote:autoteka:data" }
                if (data == null) {
                    // An emission without that entry yields nothing, so the chain keeps waiting
                    // for a later source emission that has it.
                    Observable.never<String>()
                } else {
                    if (data.statusCode == 200) {
                        val imagesData = gson.fromJson(data.body, ImagesData::class.java)
                        // A 200 body whose text is null or empty is treated like a failed status.
                        if (imagesData.text.isNullOrEmpty()) {
                            Observable.just("not-found")
                        } else {
                            Observable.just(imagesData.text)
                        }
                    } else {
                        Observable.just("not-found")
                    }

                }
            }
            .takeUntil { it.isNotEmpty() }
            .flatMap {
                // "not-found" marks a missing or failed model lookup
                when(it) {
                    "not-found" -> Observable.just(listOf(ResponseData.empty(mode)))
                    else -> loadRemote(apiRequest, it)
                }
            }
    }

    /**
     * Emits one list and completes: the formatted answer, or ResponseData.error(mode) when the
     * reply is empty or the call fails. The 60-second timeout sits after onErrorReturnItem, so a
     * timeout reaches the subscriber as an error, not as an error item.
     */
    fun loadRemote(apiRequest: RemoteRequest, model: String): Observable<List<ResponseData>> {
        return Observable.create<List<ResponseData>> { emitter ->
            extAnalyticsInteractor.trackEvent(
                "chatgpt",
                mapOf("state" to "send")
            )
            // For example, model X2 turns "About {MARK_MODEL}" into "About X2".
            val prompt = remoteConfigInteractor.promptTemplate().replace(
                "{MARK_MODEL}",
                model
            )
            // setDisposable ties the API subscription to this emitter, so disposing the returned
            // Observable also cancels the pending call.
            emitter.setDisposable(ruApiService.askChatGpt(prompt).subscribe(
                {
                    val data = it.string()
                    if (data.isNotEmpty()) {
                        // Markdown bold and headings are turned into HTML
                        val withBold = "\\*\\*(.+?)\\*\\*".toRegex().replace(data) { match -> "<b>${match.groupValues[1]}</b>" }
                        // Runs of two or more "#" go before "#" so "### Title" becomes "<b> Title</b>" rather than
                        // "<b>## Title</b>". Headings match only at a line start. ".+" stops at a newline, so a heading ends at its
                        // line.
                        val withSubheadings = "(?m)^#{2,}(.+)".toRegex().replace(withBold) { match -> "<b>${match.groupValues[1]}</b>" }
                        val withHeadings = "(?m)^#(.+)".toRegex().replace(withSubheadings) { match -> "<b>${match.groupValues[1]}</b>" }
                        // Newlines become <br> only after heading matching has used line starts;
                        // for example, "# Title\nSee **A6**" ends as "<b> Title</b><br>See
                        // <b>A6</b>".
                        val html = withHeadings.replace("\n", "<br>")
                        extAnalyticsInteractor.trackEvent(
                            "chatgpt",
                            mapOf("state" to "info")
                        )
                        if (!emitter.isDisposed) {
                            val qtResponse = ResponseData(html, error = null, statusCode = 200, mode = mode)
                            // Only non-empty answers are cached, so a later fetchData for this vin
                            // returns them without a new call.
                            cacheInteractor.storeResponse(apiRequest.vin, mode, qtResponse)
                            emitter.onNext(listOf(qtResponse))
                            emitter.onComplete()
                        }
                    } else {
                        extAnalyticsInteractor.trackEvent(
                            "chatgpt",
                            mapOf("state" to "error")
                        )
                        if (!emitter.isDisposed) {
                            emitter.onNext(listOf(ResponseData.error(mode)))
                            emitter.onComplete()
                        }
                    }

                },
                {
                    extAnalyticsInteractor.trackEvent(
                        "chatgpt",
                        mapOf("state" to "error")
                    )
                    if (!emitter.isDisposed) {
                        emitter.onNext(listOf(ResponseData.error(mode)))
                        emitter.onComplete()
                    }
                }
            ))
        }
            .onErrorReturnItem(listOf(ResponseData.error(mode)))
            .timeout(60L, TimeUnit.SECONDS)
    }

    /**
     * Cache key for answers and the mode passed to each response this loader builds.
     */
    override val mode: String = "gpt:chat2"

    /**
     * Any error from the cache lookup falls back to the remote path.
     */
    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        return cacheInteractor.loadResponse(request.vin, mode)
            .toObservable()
            .map { listOf(it) }
            .onErrorResumeNext { _: Throwable -> loadRemote(request) }
    }

}
