/*
 * Loads tech info for a VIN, reading the cache first and calling the API only when the cache
 * lookup errors. A fresh API result is serialized to JSON, stored under the VIN, and returned as a
 * one-item list. API failures come back as a status-500 item rather than as a stream error.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import ru.tordalia.lanrano.model.TO.TOResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions
import io.reactivex.schedulers.Schedulers

class TechDataLoader(
    private val api: RuApiService,
    val gson: Gson,
    val cacheProvider: CacheInteractor,
    options: RemoteOptions
) : GenericProDataLoader(options.getOption("remote:ru:tech")) {

    override val mode = "tech"

    /**
     * Queried and cached by VIN only. The "tech" literals must stay equal to mode, or fetchData's
     * cache read will never find what is saved here.
     */
    private fun loadRemote(request: RemoteRequest): Single<ResponseData> {
        // Because doOnSuccess comes before onErrorReturn, only successful responses are cached. A
        // timeout or API error yields the 500 item without storing it, so the next fetch tries the
        // API again.
        return api.getTechInfo(request.vin)
            .subscribeOn(Schedulers.io())
            .map { response: TOResponse ->
                ResponseData(
                    body = gson.toJson(response),
                    error = null,
                    statusCode = 200,
                    mode = "tech"
                )
            }
            .timeout(30L, TimeUnit.SECONDS)
            .doOnSuccess { cacheProvider.storeResponse(request.vin, "tech", it) }
            .onErrorReturn { buildTechErrorResponse(it) }
    }

    private fun buildTechErrorResponse(error: Throwable): ResponseData {
        return ResponseData(
            body = "",
            statusCode = 500,
            error = error,
            mode = "tech"
        )
    }

    /**
     * A cache lookup that errors, such as when nothing is stored for the VIN, switches to
     * loadRemote. A cache hit returns without any network call.
     */
    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        return cacheProvider.loadResponse(request.vin, mode)
            .onErrorResumeNext { loadRemote(request) }
            .map { listOf(it) }
            .toObservable()
    }
}
