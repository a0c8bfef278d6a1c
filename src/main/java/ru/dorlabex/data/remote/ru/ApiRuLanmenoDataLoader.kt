/*
 * Serves data for a VIN under mode "ru-lanmeno", reading the cache first and calling the remote
 * API only when that read fails. A fresh API result is serialized to JSON and stored in the cache
 * under the VIN and mode. It is then emitted as a one-item list. Any failure on the remote path,
 * including the 60-second timeout, becomes a status-500 response instead of an error.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

/**
 * Data loader для запроса данных ГИБДД и кэширования результата.
 *
 * @param cacheProvider сервис кэша
 */
class ApiRuLanmenoDataLoader(
    val api: RuApiService,
    val cacheProvider: CacheInteractor,
    val gson: Gson
) : GenericProDataLoader(false) {

    /**
     * Reads only the cache, so a cache miss here ends the Single with an error instead of starting
     * a network call as fetchData does.
     */
    fun fetch(request: RemoteRequest): Single<ResponseData> {
        return cacheProvider.loadResponse(request.vin, mode)
    }

    override val mode: String
        get() = "ru-lanmeno"

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        return cacheProvider
            .loadResponse(request.vin, mode)
            .onErrorResumeNext {
                // При ошибке чтения из кэша загружаем данные с сервера и сохраняем их в кэш
                api.getLanmeno(request.vin)
                    .map { data -> ResponseData(gson.toJson(data), null, data.status, mode) }
                    .timeout(60, TimeUnit.SECONDS)
                    .doOnSuccess { data ->
                        cacheProvider.storeBlocking(request.vin, mode, data, true)
                    }
                    .onErrorReturn {
                        // This fallback sits after doOnSuccess, so an error response is emitted
                        // but never written to the cache.
                        ResponseData("", it, 500, mode)
                    }
            }
            .map { listOf(it) }
            .toObservable()
    }
}
