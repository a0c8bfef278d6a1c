/*
 * Loads VIN-former response data for a VIN and an answer. It looks in the cache first under the
 * key "vin-answer" and calls the remote API only when that cache lookup fails. Remote results are
 * serialized to JSON, wrapped with status 200 and written back to the cache. Remote failures are
 * logged and turned into a 500 response instead of an error signal.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Single
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class VinFormerRepository(
    private val api: RuApiService,
    private val cacheProvider: CacheInteractor,
    private val gson: Gson
) {

    private companion object {

        /**
         * Used by the remote path so that its Single never errors. The throwable is logged and
         * kept in a 500 response with an empty body.
         */
        private val errorResponse: (Throwable) -> ResponseData = {
            Logger.log(it)
            ResponseData("", it, 500, "vin-former")
        }
    }

    fun load(vin: String, answer: String): Single<ResponseData> {
        // With an empty answer the key becomes "vin-", the same key the remote path always writes,
        // so a later call with no answer finds that entry.
        return cacheProvider.loadResponse("$vin-$answer", "vin-former")
            .onErrorResumeNext { loadRemote(vin, answer) }
    }

    private fun loadRemote(vin: String, extraAnswer: String): Single<ResponseData> {
        return api.getParameters(vin, extraAnswer)
            .map { ResponseData(gson.toJson(it), null, 200, "vin-former") }
            .doOnSuccess { data ->
                // Cached under the bare VIN key and, if an answer is given, under the VIN-answer key too
                cacheProvider.storeResponse("$vin-", "vin-former", data)
                if (extraAnswer.isNotEmpty()) {
                    cacheProvider.storeResponse("$vin-$extraAnswer", "vin-former", data)
                }
            }
            .onErrorReturn(errorResponse)
    }
}
