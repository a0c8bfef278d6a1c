package com.tormenia.report.expert.report

import model.NomerogramResult
import valdenia.ValdeniaResponse.Payload as ValdeniaPayload
import valdenia.ValdeniaResponse
import request.RequestPayload
import com.tormenia.api.ValdeniaClient
import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class ExpertReportValdeniaData(
    private val apiService: RuApiService,
    private val valdeniaClient: ValdeniaClient,
    private val gson: Gson,
    private val cacheProvider: CacheInteractor
) {

    /**
     * Tries the cache by vin, then by cynoria, then remote. Any failure, including a parse error,
     * ends as an empty ValdeniaPayload, so this Single never errors.
     */
    fun load(vinRequestData: RequestPayload): Single<NomerogramResult> {
        return valdeniaCache(vinRequestData)
            .onErrorResumeNext { loadRemote(vinRequestData) }
            .map { valdeniaResponseData ->
                val valdeniaResponse = gson.fromJson(
                    valdeniaResponseData.body,
                    ValdeniaResponse::class.java
                )
                NomerogramResult(valdeniaResponse?.payload)
            }
            .onErrorReturnItem(NomerogramResult(null))
            .map { NomerogramResult(it.payload ?: ValdeniaPayload(emptyList())) }
    }

    private fun loadRemote(vinRequestData: RequestPayload): Single<ResponseData> {
        // A non-empty cynoria is used as is; otherwise it comes from the first TO item within 30 s,
        // and missing items fail into the empty payload.
        val cynoriaSingle = if (vinRequestData.cynoRia?.isNotEmpty() == true)
            Single.just(vinRequestData.cynoRia)
        else
            apiService.getTechInfo(vinRequestData.vin)
                .timeout(30, TimeUnit.SECONDS)
                .map {
                    it.records!!.first().licensePlateNum
                }

        return cynoriaSingle
            .flatMap {
                valdeniaClient.fetchReport(it)
                    .map { response ->
                        ResponseData(gson.toJson(response), null, 200)
                    }
                    .doOnSuccess { responseData ->
                        cacheProvider.storeResponse(
                            vinRequestData.vin,
                            "valdenia",
                            responseData
                        )
                        // Stored under vin always and under cynoria when given, so either key can
                        // hit the cache later.
                        vinRequestData.cynoRia?.takeIf { it.isNotEmpty() }?.let {
                            cacheProvider.storeResponse(it, "valdenia", responseData)
                        }
                    }
            }
    }

    /**
     * With no cynoria the fallback repeats the vin lookup.
     */
    private fun valdeniaCache(vinRequestData: RequestPayload): Single<ResponseData> {
        return cacheProvider.loadResponse(vinRequestData.vin, "valdenia")
            .onErrorResumeNext { cacheProvider.loadResponse(vinRequestData.cynoRia ?: vinRequestData.vin, "valdenia") }
    }

}
