package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.tormenia.models.TaxiResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions

class TaxiDataLoader(
    private val api: RuApiService,
    val gson: Gson,
    val cacheProvider: CacheInteractor,
    val analyticsInteractor: AnalyticsInteractor,
    options: RemoteOptions
) : GenericProDataLoader(options.getOption("remote:ru:taxi")) {

    override val mode = "taxi"

    /**
     * The API is queried by plate number, but the result is passed to storeResponse under the VIN,
     * which is the key loadRequest reads back.
     */
    fun loadRemote(vin: String, cynoRia: String): Single<ResponseData> {
        return api.getTaxi(cynoRia)
            .doOnSubscribe {
                // This runs once per subscription, so when reached through loadRequest it is
                // tracked only on a cache miss.
                analyticsInteractor.logEvent("taxi_req")
            }
            .map { response: TaxiResponse ->
                ResponseData(
                    body = gson.toJson(response),
                    error = null,
                    statusCode = 200,
                    mode = mode
                )
            }
            .doOnSuccess { cacheProvider.storeResponse(vin, mode, it) }
            .onErrorReturn { buildTaxiErrorResponse(it) }
    }

    /**
     * A failure comes back as a status-500 value with empty data, not as an error from the Single.
     */
    private fun buildTaxiErrorResponse(error: Throwable): ResponseData {
        return ResponseData(
            body = "",
            statusCode = 500,
            error = error,
            mode = mode
        )
    }

    /**
     * request.cynoRia must be non-null whenever the cache lookup fails; fetchData only calls this
     * with a non-empty plate.
     */
    fun loadRequest(request: RemoteRequest): Observable<List<ResponseData>> {
        // Fall back to the API when nothing is cached for this VIN.
        return cacheProvider.loadResponse(request.vin, mode)
            .onErrorResumeNext {
                loadRemote(
                    request.vin,
                    request.cynoRia!!
                )
            }
            .map { listOf(it) }
            .toObservable()
    }

    override fun onModeChanged(mode: String) = Unit

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        // A missing plate gives an empty list without touching the cache or the network.
        return if (request.cynoRia.isNullOrEmpty()) {
            Observable.just(emptyList())
        } else if ("not-found" == request.cynoRia) {
            Observable.just(listOf(ResponseData(body = "", error = null, statusCode = 404, mode = mode)))
        } else {
            loadRequest(request)
        }
    }

    /**
     * Taxi results depend on the plate, so requests that differ only in cynoRia are not the same
     * request.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return super.isSameRequest(one, two) && one.cynoRia == two.cynoRia
    }
}
