/*
 * Loads car comments for a VIN, but only when the request carries a "comments_ts" param. Without
 * that param it emits a single empty list. With it, the cache is read first and the comments API
 * is called only if that read fails. A remote answer whose result code is not 500 is stored in the
 * cache. isSameRequest also compares the "comments_ts" values, so a new timestamp makes an
 * otherwise equal request differ.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Observable
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class CarCommentsLoader(
    private val api: RuApiService,
    private val cacheProvider: CacheInteractor,
    private val gson: Gson
) : GenericProDataLoader(false) {

    override val mode: String
        get() = "car-comments"

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        return if (request.params["comments_ts"] != null) {
            Logger.log("load")
            cacheProvider
                .loadResponse(request.vin, mode)
                .onErrorResumeNext { loadRemote(request) }
                .map {
                    Logger.log(it.toString())
                    listOf(it)
                }
                .toObservable()
        } else {
            Observable.just(emptyList())
        }
    }

    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return (super.isSameRequest(one, two)) && (one.params["comments_ts"] == two.params["comments_ts"])
    }

    private fun loadRemote(request: RemoteRequest) = api
        .getCarComments(request.vin)
        .map {
            ResponseData(
                gson.toJson(it),
                null,
                it.resultCode,
                mode
            )
        }
        .doOnSuccess {
            if (it.statusCode != 500) {
                cacheProvider.storeBlocking(request.vin, mode, it, true)
            }
        }
        .onErrorReturn {
            // Any error, including a failed cache write in doOnSuccess, becomes a status-500
            // response that is emitted but not cached.
            ResponseData("", it, 500, mode)
        }

    companion object
}
