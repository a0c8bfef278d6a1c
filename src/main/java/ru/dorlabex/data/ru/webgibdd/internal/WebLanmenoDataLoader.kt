package ru.dorlabex.data.ru.webgibdd.internal

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import lanmeno.CaptchaResponse
import lanmeno.LanmenoResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.LanmenoCacheInteractor
import ru.dorlabex.data.ru.webgibdd.GibddUrls

/**
 * The GIBDD checks of a VIN (history, accidents, restrictions, wanted, diagnostic cards) under the
 * key "lanmeno": all cached, they come from the cache; else a captcha (status and dataType 2) is handed
 * out, and its answer (the "captcha" param: its token, or the id it was handed out with, and the word)
 * loads the checks. A captcha the service refuses (201) hands
 * out a new one (dataType 6).
 */
class WebLanmenoDataLoader(
    private val cacheProvider: CacheInteractor,
    private val lanmenoCacheProvider: LanmenoCacheInteractor,
    private val modeLoader: ModeDataLoader,
    private val gson: Gson,
    private val httpClient: OkHttpClient,
) : GenericProDataLoader(false) {

    override val mode: String = "lanmeno"

    private var requestCounter = 0

    /** The tokens of the captchas handed out, by id: an answer names its captcha by id (CaptchaAnswer). */
    private val tokens = java.util.concurrent.ConcurrentHashMap<String, String>()

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val details = LanmenoDetailsDataLoader(request.vin, lanmenoCacheProvider, cacheProvider, request.source, null, modeLoader)
        val captcha = request.params["captcha"] as? String
        return details.shouldLoad(MODES).onErrorResumeNext { _: Throwable ->
            if (captcha == null) {
                loadCaptcha(2).map { listOf(it) }.toObservable()
            } else {
                val answer = gson.fromJson(captcha, CaptchaResponse::class.java)
                details.loadModes(answer.token.ifEmpty { tokens[answer.id].orEmpty() }, answer.word, MODES).flatMap { results ->
                    if (results.any { it.statusCode == 201 }) loadCaptcha(6).map { listOf(it) } else Single.just(results)
                }.toObservable()
            }
        }
    }

    private fun loadCaptcha(dataType: Int): Single<ResponseData> = Single.fromCallable {
        httpClient.newCall(Request.Builder().url(GibddUrls.captcha).build()).execute().use { it.body!!.string() }
    }.subscribeOn(Schedulers.io())
        .map {
            val captcha = gson.fromJson(it, LanmenoResponse::class.java).copy(id = synchronized(this@WebLanmenoDataLoader) { requestCounter++ })
            tokens[captcha.id.toString()] = captcha.token
            // the status is the step too, as the captcha dialog's use case reads it
            ResponseData(gson.toJson(captcha), null, dataType, mode, dataType = dataType)
        }
        .onErrorReturn { ResponseData.error(mode, it) }

    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean =
        super.isSameRequest(one, two) && one.params["captcha"] == two.params["captcha"]

    private companion object {
        val MODES = listOf("history", "aiusdtp", "restricted", "wanted", "diagnostic")
    }
}
