/*
 * Loads merge data for a ZalvevoMergeRequest. It looks first in the cache under the request's hash
 * code and calls the UK API when the cache lookup fails. Successful remote responses become JSON
 * with status 200, and failures are logged and returned as 500 responses.
 */
package ru.dorlabex.data.remote.uk

import com.tormenia.api.uk.UkApiService
import com.google.gson.Gson
import zalvevo.ZalvevoMergeRequest
import io.reactivex.Single
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class UkAutoZalvevoRepository(
    private val api: UkApiService,
    private val cacheProvider: CacheInteractor,
    private val gson: Gson
) {

    private companion object {

        private val errorResponse: (Throwable) -> ResponseData = {
            Logger.d(it)
            ResponseData("", it, 500, "auto-zalvevo4")
        }
    }

    fun load(request: ZalvevoMergeRequest): Single<ResponseData> {
        // The key depends only on hashCode, so requests that hash alike share one entry. Nothing
        // in this class stores under this key.
        return cacheProvider.loadResponse("${request.hashCode()}", "auto-zalvevo4")
            .onErrorResumeNext { loadRemote(request) }
    }

    private fun loadRemote(request: ZalvevoMergeRequest): Single<ResponseData> {
        return api.getZalvevoMerge(request)
            .map { ResponseData(gson.toJson(it), null, 200, "auto-zalvevo4") }
            // The remote response is not cached
            .doOnSuccess { }
            .onErrorReturn(errorResponse)
    }
}
