/*
 * Loads OSAGO data for a request's VIN as a one-item list, reading the cache first. The API is
 * called only when the cache Single fails. The API reply is marked 200 or 500 by its captcha
 * check, then stored and read back through the cache.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions
import java.util.concurrent.TimeUnit

class ApiOsagoDataLoader(
    private val cacheProvider: CacheInteractor,
    private val gson: Gson,
    private val api: RuApiService,
    options: RemoteOptions
) : GenericProDataLoader(options.getOption("remote:ru:osago:api")) {

    /**
     * Used as the cache key and as the tag on every ResponseData this loader creates.
     */
    override val mode = "osago-api"

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        return cacheProvider
            .loadResponse(request.vin, mode)
            .flatMap { Single.just(it) }
            .onErrorResumeNext { _: Throwable -> loadApi(request.vin) }
            .map { item -> listOf(item) }
            .toObservable()
    }

    private fun loadApi(query: String): Single<ResponseData> {
        return api.getOsago(query)
            .map {
                // The whole reply is serialized to JSON either way, so only the status code
                // separates a valid captcha (200) from an invalid one (500).
                if (it.isValidCaptcha()) {
                    ResponseData(gson.toJson(it), null, 200, mode)
                }
                else {
                    ResponseData(gson.toJson(it), null, 500, mode)
                }
            }
            .flatMap { data -> cacheProvider.storeThenGet(query, mode, data, true) }
            .timeout(210, TimeUnit.SECONDS)
            .onErrorReturn { error -> ResponseData("timeout", error, 500, mode) }
    }
}
