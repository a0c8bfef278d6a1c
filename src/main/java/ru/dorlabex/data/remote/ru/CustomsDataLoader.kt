/*
 * Returns customs data for a request's vin as a one-item list, reading the cache first and, on a
 * cache error, fetching from the API on the io scheduler. A fetched result is serialized to JSON
 * and cached under vin and mode. Any failure, including a 30-second timeout, becomes a status-500
 * response that carries the error.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions

class CustomsDataLoader(
    private val api: RuApiService,
    private val gson: Gson,
    private val cacheProvider: CacheInteractor,
    options: RemoteOptions,
) : GenericProDataLoader(options.getOption("remote:ru:customs")) {

    override val mode: String = "vin_customs"

    /**
     * timeout comes before onErrorReturn, so a timeout is also turned into an error response. That
     * response is never cached, because doOnSuccess runs upstream of it.
     */
    private fun loadRemote(request: RemoteRequest): Single<ResponseData> {
        return api.fetchCustoms(request.vin)
            .subscribeOn(Schedulers.io())
            .map {
                val data = gson.toJson(it)
                return@map ResponseData(
                    body = data,
                    error = null,
                    statusCode = 200,
                    mode = mode
                )
            }
            .doOnSuccess { data ->
                cacheProvider.storeResponse(request.vin, mode, data)
            }
            .timeout(30L, TimeUnit.SECONDS)
            .onErrorReturn { error ->
                errorResponse(error)
            }
    }

    /**
     * The body is left empty and the Throwable is kept in error.
     */
    private fun errorResponse(error: Throwable): ResponseData {
        return ResponseData(
            body = "",
            error = error,
            statusCode = 500,
            mode = mode
        )
    }

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        return cacheProvider.loadResponse(request.vin, mode)
            .onErrorResumeNext { _: Throwable -> loadRemote(request) }
            .map { listOf(it) }
            .toObservable()
    }
}
