/*
 * Looks up a merge result in the cache under mode "auto-zalvevo4" and calls the merge API only
 * when that cache read fails.
 */
package ru.dorlabex.data.remote.ru

import zalvevo.ZalvevoMergeRequest
import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Single
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class AutoZalvevoRepository(
    private val api: RuApiService,
    private val cacheProvider: CacheInteractor,
    val gson: Gson
) {
    fun loadWithCache(request: ZalvevoMergeRequest): Single<ResponseData> {
        return cacheProvider
            .loadResponse(
                request.hashCode().toString(),
                "auto-zalvevo4"
            )
            .onErrorResumeNext { loadRemote(request) }
    }

    private fun loadRemote(zalvevoMergeRequest: ZalvevoMergeRequest): Single<ResponseData> {
        return api.mergeZalvevo(zalvevoMergeRequest)
            .map {
                ResponseData(
                    gson.toJson(it),
                    null,
                    200,
                    "auto-zalvevo4"
                )
            }
            .doOnSuccess { }
            .onErrorReturn { error ->
                Logger.log(error)
                // Remote results are not stored in the cache here. A successful call always gets
                // status 200, and a failed one is logged and turned into a status-500 response, so
                // the remote path never ends in an error.
                ResponseData("", error, 500, "auto-zalvevo4")
            }
    }

    companion object
}
