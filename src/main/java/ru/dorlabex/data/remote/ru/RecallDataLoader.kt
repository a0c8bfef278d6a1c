/*
 * Loads recall data for a VIN as a one-element list of ResponseData, preferring the cached
 * response stored under mode "vendorReturn2". When the cache read fails, fetchData switches to
 * loadRemote, whose stored result lets the next call for that VIN be served from cache.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions

/**
 * The superclass is given the value of the "remote:ru:recall" option.
 */
class RecallDataLoader(private val api: RuApiService,
                       val gson: Gson,
                       val cacheProvider: CacheInteractor,
                       options: RemoteOptions)
    : GenericProDataLoader(options.getOption("remote:ru:recall")) {

    private val Key = "vendorReturn2"
    override val mode: String get() {
        return Key
    }

    override fun fetchData(remoteRequest: RemoteRequest): Observable<List<ResponseData>> {
        return cacheProvider.loadResponse(remoteRequest.vin, mode)
                .onErrorResumeNext { _: Throwable -> loadRemote(remoteRequest) }
                .map { listOf(it) }
                .toObservable()
    }

    /**
     * Only successful responses are cached, under the same key as mode. API failures become
     * an uncached 500 response. There is no timeout here.
     */
    private fun loadRemote(remoteRequest: RemoteRequest) =
            api.getFeedback(remoteRequest.vin)
                    .map { gson.toJson(it) }
                    .map { ResponseData(it, null, 200, Key) }
                    .doOnSuccess { cacheProvider.storeResponse(remoteRequest.vin, Key, it) }
                    .onErrorReturn { ResponseData("", it, 500, Key) }

}
