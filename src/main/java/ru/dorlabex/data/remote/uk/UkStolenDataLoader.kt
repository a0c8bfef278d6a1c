/*
 * Fetches the getStolen result for the request's uuid from the UK API and wraps it in a
 * single-element ResponseData list. A null or empty uuid short-circuits to one loading item
 * without a network call. Otherwise the response is mapped with Gson under this loader's key, and
 * any failure becomes an error item instead of an error signal.
 */
package ru.dorlabex.data.remote.uk

import mappers.ResponseMapper
import com.tormenia.api.uk.UkApiService
import com.google.gson.Gson
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.data.remote.RemoteOptions

class UkStolenDataLoader(
    private val ukApiService: UkApiService,
    private val gson: Gson,
    private val analyticsInteractor: AnalyticsInteractor,
    options: RemoteOptions,
) : GenericProDataLoader(options.forKey("remote:uk:stolen")) {
    override fun key(): String = "uk:data:remote:stolen"

    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return super.isSameRequest(one, two)
            && one.uuid() == two.uuid()
    }

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val uuid = request.uuid()
        return if (uuid == null || uuid.isEmpty()) {
            Observable.just(listOf(ResponseData.loading(key(), 5)))
        } else {
            ukApiService.getStolen(uuid)
                .toObservable()
                .doOnSubscribe { analyticsInteractor.logEvent("stolen_req") }
                .map {
                    ResponseMapper.map(it, gson, key(), it.status())
                }
                .onErrorReturn {
                    ResponseData.error(key(), it)
                }
                .map {
                    listOf(it)
                }
        }
    }
}
