/*
 * Serves lizing data for a VIN from the cache. On any cache error it fetches the data from the
 * API, serializes the DTO with gson and stores it unless its status is 500. Any remote failure
 * becomes a status-500 ResponseData that carries the error and is never cached. The result always
 * comes as a single-item list.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.tormenia.models.LizingApiDto
import com.google.gson.Gson
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions

class LizingApiDataLoader(
    private val gson: Gson,
    private val cacheProvider: CacheInteractor,
    private val baseApiService: RuApiService,
    options: RemoteOptions
) : GenericProDataLoader(
        options.getOption("remote:ru:lizing")
) {


    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> = cacheProvider.loadResponse(request.vin, mode)
        .toObservable()
        .onErrorResumeNext { _: Throwable -> loadRemote(request) }
        .map { listOf(it) }

    /**
     * onErrorReturn comes after doOnNext, so a failure inside storeBlocking also turns into the
     * 500 response.
     */
    private fun loadRemote(request: RemoteRequest): Observable<ResponseData> = run {
        baseApiService.fetchLizing(request.vin)
            .toObservable()
            .map({ lizingApiDto: LizingApiDto ->
                ResponseData(gson.toJson(lizingApiDto), null, lizingApiDto.statusCode, mode)
            }).doOnNext({
                // The DTO's own statusCode decides whether it is cached, so answers such as 404
                // are stored too.
                if(it.statusCode != 500) cacheProvider.storeBlocking(request.vin, mode, it,true)})
            .onErrorReturn { ResponseData("",it , 500, mode) }
    }




    override val mode: String = "lizing"


}
