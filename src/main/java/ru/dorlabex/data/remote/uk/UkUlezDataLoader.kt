/*
 * Serves ULEZ data for a query string, stored in the cache under the query and this loader's id.
 * When the cache lookup fails, fetchData falls back to loadRemote, which calls the API, stores the
 * serialized body and emits what storeThenGet returns.
 */
package ru.dorlabex.data.remote.uk

import com.tormenia.api.uk.UkApiService
import com.google.gson.Gson
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions

class UkUlezDataLoader(
    private val ukApiService: UkApiService,
    private val gson: Gson,
    private val cacheInteractor: CacheInteractor,
    options: RemoteOptions
) : GenericProDataLoader(options.configFor("remote:uk:ulez")) {

    /**
     * Also passed as the cache key part to both loadResponse and storeThenGet, so cached reads and
     * writes depend on this value.
     */
    override fun loaderId(): String = "uk:data:remote:ulez"

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val input = request.query()
        // Cached data is preferred; the remote API is only queried when the cache lookup fails.
        return if (!input.isNullOrEmpty()) {
            cacheInteractor.loadResponse(input, loaderId())
                .toObservable()
                .onErrorResumeNext { _: Throwable -> loadRemote(input) }
                .map { listOf(it) }
        } else {
            // A null or empty query never reaches the cache or the API and yields one status-5
            // response.
            Observable.just(listOf(ResponseData.withStatus(loaderId(), 5)))
        }
    }

    private fun loadRemote(key: String): Observable<ResponseData> =
        ukApiService.getUlez(key)
            .flatMap {
                cacheInteractor.storeThenGet(
                    key,
                    loaderId(),
                    ResponseData(gson.toJson(it), null, it.statusCode, loaderId())
                )
            }
            .onErrorReturnItem(ResponseData.failure(loaderId()))
            .toObservable()
}
