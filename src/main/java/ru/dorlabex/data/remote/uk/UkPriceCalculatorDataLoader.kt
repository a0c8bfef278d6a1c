/*
 * Serves price-calculator responses for the vehicle named by the request's uuid, preferring a
 * cached response and otherwise calling the UK API with the mileage. A cache hit emits one
 * single-element list. A network fetch first emits a loading item, then the mapped response or an
 * error item. The fetched response is passed to cacheInteractor, so a later request with the same
 * uuid can be answered from cache.
 */
package ru.dorlabex.data.remote.uk

import mappers.ResponseMapper
import com.tormenia.api.uk.UkApiService
import com.google.gson.Gson
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions

class UkPriceCalculatorDataLoader(
    private val ukApiService: UkApiService,
    private val gson: Gson,
    private val cacheInteractor: CacheInteractor,
    options: RemoteOptions,
) : GenericProDataLoader(options.forKey("remote:uk:price:calculator")) {
    override fun key(): String = "uk:data:remote:price"

    override val isActive: Boolean
        get() = true

    /**
     * Requests match only when the base check passes and both mileage and uuid are equal, so a new
     * mileage for the same uuid counts as a fresh request.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        Logger.log("Comparing requests for ${key()} old:$one new:$two ")
        return super.isSameRequest(one, two)
            && one.param("mileage") == two.param("mileage")
            && one.uuid() == two.uuid()
    }

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val uuid = request.uuid()
        val mileage = request.param("mileage") as Long?
        return if (uuid == null) {
            Observable.just(listOf(ResponseData.loading(key(), 5)))
        } else {
            cacheInteractor.loadResponse(uuid, key())
                .toObservable()
                .map {
                    listOf(it)
                }
                // Nothing cached: request the API and cache its result
                .onErrorResumeNext { _: Throwable ->
                    if (mileage == null) {
                        Observable.just(listOf(ResponseData.loading(key(), 5)))
                    } else {
                        // The mileage is sent as its decimal text, for example 42000L becomes
                        // "42000".
                        ukApiService.getHeyCar(uuid, mileage.toString())
                            .toObservable()
                            .flatMap {
                                val data = ResponseMapper.map(it, gson, key(), it.status())
                                cacheInteractor.storeResponse(uuid, key(), data)
                                // The response is stored before the delay, so the cache holds it
                                // up to 5 seconds before subscribers receive it.
                                Observable.just(data).delay(5, TimeUnit.SECONDS)
                            }
                            .onErrorReturn {
                                ResponseData.error(key(), it)
                            }
                            .map {
                                listOf(it)
                            }
                            .startWith(listOf(ResponseData.loading(key(), 4)))
                    }
                }
        }
    }
}
