/*
 * Fetches unofficial data for a VIN, cache first. When the cache read errors, loadWithCache falls
 * back to loadRemote, which calls the API on the IO scheduler, serializes the result to JSON,
 * caches it under the VIN and returns it with status 200. Any failure, including the 30-second
 * timeout, becomes a status-500 response.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.tormenia.models.UnofficialResponse
import com.google.gson.Gson
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import io.reactivex.schedulers.Schedulers

class UnofficialDataRepository(
    private val api: RuApiService,
    private val cacheProvider: CacheInteractor,
    private val gson: Gson
) {

    private fun buildUnofficialErrorResponse(error: Throwable): ResponseData {
        return ResponseData(
            body = "",
            statusCode = 500,
            error = error,
            mode = "unofficial"
        )
    }

    fun loadWithCache(vin: String): Single<ResponseData> {
        // Fall back to the API when nothing is cached for this VIN.
        return cacheProvider.loadResponse(vin, "unofficial").onErrorResumeNext {
            loadRemote(vin)
        }
    }

    fun loadRemote(vin: String): Single<ResponseData> {
        // Errors are mapped after doOnSuccess, so failed calls are not cached and a later
        // loadWithCache tries the API again.
        return api.getUnofficial(vin)
            .subscribeOn(Schedulers.io())
            .timeout(30L, TimeUnit.SECONDS)
            .map { response: UnofficialResponse ->
                ResponseData(
                    body = gson.toJson(response),
                    error = null,
                    statusCode = 200,
                    mode = "unofficial"
                )
            }
            .doOnSuccess { cacheProvider.storeResponse(vin, "unofficial", it) }
            .onErrorReturn { buildUnofficialErrorResponse(it) }
    }
}
