/*
 * Fetches a valdenia report keyed by the request's cynoRia number. An empty number yields an empty
 * list. A "not-found" or invalid number yields a 404 entry, and a blocked number yields a 500
 * entry without any lookup. Otherwise the cache is read under the number and the VIN, with the
 * client as the fallback. Non-empty results are delayed three seconds unless the request's params
 * contain "no-delay".
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.api.ValdeniaClient
import com.google.gson.Gson
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions
import validation.isValidNumber

/**
 * Used as the cache source, the ResponseData source and the loader's mode, so reads and writes
 * share one key.
 */
private const val SOURCE = "valdenia"

class ValdeniaDataLoader(
        private val cacheProvider: CacheInteractor,
        private val valdeniaClient: ValdeniaClient,
        private val gson: Gson,
        options: RemoteOptions
) : GenericProDataLoader(
        options.getOption("remote:ru:valdenia")
) {

    // Numbers answered with an error without querying the service
    private val blockedNumbers = listOf("\u041e250\u041e\u041e37")

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val number = request.cynoRia
        if (number.isNullOrEmpty()) return Observable.just(listOf())
        if ("not-found" == number
            || number.isValidNumber().not()
        ) return Observable.just(listOf(ResponseData("", null, 404, SOURCE)))

        return if (number in blockedNumbers) {
            Observable.just(listOf(ResponseData("", null, 500, SOURCE)))
        } else {
            // The cache is looked up under two keys, the number and the VIN; any cache error falls
            // through to the service.
            cacheProvider.loadResponses(listOf(number, request.vin), SOURCE)
                .onErrorResumeNext {
                    valdeniaClient.fetchReport(number)
                        .timeout(120, TimeUnit.SECONDS)
                        .map { ResponseData(gson.toJson(it), null, 200, SOURCE) }
                        .flatMap { cacheProvider.storeListThenGet(listOf(number, request.vin), mode, it) }
                        .onErrorReturn { ResponseData("", it, 500, SOURCE) }
                }
                .map { listOf(it) }
                .toObservable()
        }.let {
            // The early returns above skip this step, so only the blocked and cache/remote
            // branches are delayed.
            if (!request.params.containsKey("no-delay")) {
                it.delay(3, TimeUnit.SECONDS)
            } else {
                it
            }
        }
    }

    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        // Requests with the same base match but different numbers are treated as distinct.
        return super.isSameRequest(one, two)
                && one.cynoRia == two.cynoRia
    }

    override val mode: String = SOURCE


}
