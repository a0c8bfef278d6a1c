/*
 * Loads a car's FIT visit data by VIN. A cached entry is served first, and the remote API is used
 * as a fallback. The API answers either with visit data or with a captcha to solve first.
 * loadRemoteData stores the request's fit_time in fitTimestamp, and isSameRequest compares later
 * requests against it. onModeChanged resets that value. Remote answers are mapped to ResponseData
 * by FitAutoLoaderLoadRemoteData1 (data, type 3) or FitAutoLoaderLoadRemoteData3 (captcha, type
 * 2). Each mapper receives this loader so it can use gson, mode and the analytics handler.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.tormenia.models.FitAuthCaptchaResponse
import com.tormenia.models.FitAutoDataResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions

class FitAutoLoader(
    options: RemoteOptions,
    private val apiService: RuApiService,
    val gson: Gson,
    val analyticsHandler: AnalyticsInteractor,
    val cacheProvider: CacheInteractor
) : GenericProDataLoader(
        options.getOption("remote:ru:fit")
) {

    /**
     * Latest fit_time passed to loadRemoteData; it is zero before any remote load and after a mode
     * change.
     */
    var fitTimestamp: Long = 0

    override val mode: String = "fit_auto"


    /**
     * Cached entries are served first. On any cache error the FIT service is asked (the
     * placeholder from buildDelayedResponse when it fails), and only responses with status 200
     * and data type 3 are written back.
     */
    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        return cacheProvider.loadResponse(request.vin, mode)
           .onErrorResumeNext {
               loadRemoteData(request)
                   .doOnSuccess {
                       // Captcha answers (type 2) and the 404 placeholder both fail this check, so
                       // only real visit data is cached.
                       if (it.statusCode == 200 && it.dataType == 3) {
                           cacheProvider.storeResponse(request.vin, mode, it)
                       }
                   }
           }
           .map { listOf(it) }
           .toObservable()
    }

    /**
     * The service's visits of the car (data type 3), or the captcha it asks for first (data type 2),
     * answered by the request's extra_captcha (its token) and input.
     */
    private fun loadRemoteData(request: RemoteRequest): Single<ResponseData> {
        // A request without fit_time counts as time 0.
        fitTimestamp = (request.params["fit_time"] ?: 0L) as Long
        // A missing extra_captcha reads as null, so no token is sent and the service may reply
        // with a new captcha.
        val captcha = request.params["extra_captcha"] as FitAuthCaptchaResponse?
        return apiService.getFitAuto(request.vin, captcha?.token, request.params["input"] as String?)
            .map { answer ->
                answer.captcha?.let { asked -> FitAutoLoaderLoadRemoteData3().also { it.loader = this }(asked) }
                    ?: FitAutoLoaderLoadRemoteData1().also { it.loader = this }(answer)
            }
            .onErrorResumeNext { _: Throwable -> buildDelayedResponse(request) }
    }

    /**
     * Fallback when the API call or its mapping fails: an empty visit list with status 404, typed
     * as data 3, emitted after a five-second delay. Its status is not 200, so fetchData never
     * caches it.
     */
    private fun buildDelayedResponse(request: RemoteRequest): Single<ResponseData> {
        val fitAutoDataResponse = FitAutoDataResponse(emptyList())
        fitAutoDataResponse.statusCode = 404
        return Single.just(
            ResponseData(
                gson.toJson(fitAutoDataResponse),
                null,
                fitAutoDataResponse.statusCode,
                mode,
                false,
                3
            )
        )
            .delay(5, TimeUnit.SECONDS)
    }

    override fun onModeChanged(mode: String) {
        super.onModeChanged(mode)
        // Clearing the timestamp means only requests with fit_time 0 or less can match a previous
        // one until the next remote load.
        fitTimestamp = 0
    }


    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        // For example, with fitTimestamp 1000, a second request with fit_time 900 can count as the
        // same, while 1100 makes it a new request even if everything else matches.
        val fitTime = (two.params["fit_time"] ?: 0L) as Long
        return super.isSameRequest(one, two) &&
                one.params["extra_captcha"] == two.params["extra_captcha"] &&
                fitTime <= fitTimestamp
    }
}
