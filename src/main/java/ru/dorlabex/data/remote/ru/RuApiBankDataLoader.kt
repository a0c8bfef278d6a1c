/*
 * Loads bank registry data for a VIN as a one-element list of ResponseData, returning the cached
 * response under mode "bank" when the cache read succeeds and otherwise calling the API through
 * loadRemote. Remote results are serialized with Gson and cached; because failures are turned into
 * a 500 response, the stream does not end in an error.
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
import ru.dorlabex.data.remote.RemoteOptions

class RuApiBankDataLoader(private val gson: Gson,
                          private val cacheProvider: CacheInteractor,
                          private val apiService: RuApiService,
                          options: RemoteOptions) : GenericProDataLoader(options.getOption("remote:ru:bank")) {

    private val Key = "bank"
    override val mode: String = Key

    override fun fetchData(remoteRequest: RemoteRequest): Observable<List<ResponseData>> =
            cacheProvider.loadResponse(remoteRequest.vin, mode)
                    .onErrorResumeNext { _: Throwable -> loadRemote(remoteRequest) }
                    .map { listOf(it) }
                    .toObservable()

    private fun loadRemote(req: RemoteRequest): Single<ResponseData> =
            apiService.getReestr(req.vin)
                    .map { gson.toJson(it) }
                    .map { ResponseData(it, null, 200, Key) }
                    .timeout(120, TimeUnit.SECONDS)
                    .doOnSuccess { cacheProvider.storeResponse(req.vin, Key, it) }
                    .onErrorReturn { ResponseData("", it, 500, Key) }

}
