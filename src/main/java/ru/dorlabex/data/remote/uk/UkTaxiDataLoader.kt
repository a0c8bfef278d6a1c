/*
 * Fetches the getTaxi result for a uuid from the UK API, logs a "taxi_req" analytics event when
 * subscribed, and maps the reply into a one-element ResponseData list. A null or empty uuid yields
 * only a loading item. isSameRequest adds uuid equality to the base comparison, so a different
 * uuid forces a new fetch.
 */
package ru.dorlabex.data.remote.uk

import mappers.ResponseMapper
import com.tormenia.api.uk.UkApiService
import com.google.gson.Gson
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.data.remote.RemoteOptions

class UkTaxiDataLoader(
    private val ukApiService: UkApiService,
    private val analyticsInteractor: AnalyticsInteractor,
    private val gson: Gson,
    options: RemoteOptions,
) : GenericProDataLoader(options.forKey("remote:uk:taxi")) {
    override fun key(): String = "uk:data:remote:taxi"

    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return super.isSameRequest(one, two)
            && one.uuid() == two.uuid()
    }

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val uuid = request.uuid()
        return if (uuid == null || uuid.isEmpty()) {
            Observable.just(listOf(ResponseData.loading(key(), 5)))
        } else {
            ukApiService.getTaxi(uuid)
                .doOnSubscribe {
                    analyticsInteractor.logEvent("taxi_req")
                }
                .timeout(60L, TimeUnit.SECONDS)
                .toObservable()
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
