/*
 * Serves OSAGO database data as a one-element list of ResponseData: the cache is read under mode
 * "osago:osago:db", and only when that read fails is the API called, its result serialized with
 * Gson and stored for later calls.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class OsagoDbDataLoader(private val cacheProvider: CacheInteractor,
                        private val gson: Gson,
                        private val analyticsInteractor: AnalyticsInteractor,
                        private val api: RuApiService) : GenericProDataLoader(false) {


    private val Key = "osago"
    override val mode: String = "$Key:osago:db"

    override fun fetchData(req: RemoteRequest): Observable<List<ResponseData>> {
        // A non-empty VIN wins, else cynoRia, else an empty string; the same key is used for both
        // the cache and the API.
        val key = req.vin.takeIf { it.isNotEmpty() }
                ?: req.cynoRia ?: ""
        // Cached response first; on any cache error, load from the API and cache the result
        return cacheProvider.loadResponse(key, mode)
                .toObservable()
                .map { listOf(it) }
                .onErrorResumeNext { _: Throwable ->
                    api.getOsagoDb(key)
                            .map { ResponseData(gson.toJson(it), null, 200, mode) }
                            .doOnSuccess { cacheProvider.storeResponse(key, mode, it) }
                            .timeout(60, TimeUnit.SECONDS)
                            .onErrorReturn { ResponseData("", it, 404) }
                            .map { listOf(it) }
                            .toObservable()
                }
    }

    }
