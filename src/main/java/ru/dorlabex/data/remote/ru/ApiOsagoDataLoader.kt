package ru.dorlabex.data.remote.ru

import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.ProDataRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions
import java.util.concurrent.TimeUnit

class ApiOsagoDataLoader(
    private val cacheProvider: CacheInteractor,
    private val gson: Gson,
    private val api: RuApiService,
    options: RemoteOptions
) : GenericProDataLoader(options.getOption("remote:ru:osago:api")) {

    override fun getSourceName() = "osago-api"

    override fun proData(request: ProDataRequest): Observable<List<ResponseData>> {
        // The cache is read first. Any error from the cache load falls back to the API.
        return cacheProvider
            .load(request.query, getSourceName())
            .flatMap { Single.just(it) }
            .onErrorResumeNext { loadApi(request.query) }
            .map { item -> listOf(item) }
            .toObservable()
    }

    private fun loadApi(query: String): Single<ResponseData> {
        return api.getOsago(query)
            .map {
                // Only a valid captcha gives status 200, but both outcomes are saved to the cache.
                if (it.isValidCaptcha()) {
                    ResponseData(gson.toJson(it), null, 200, getSourceName())
                }
                else {
                    ResponseData(gson.toJson(it), null, 500, getSourceName())
                }
            }
            .flatMap { data -> cacheProvider.save(query, getSourceName(), data) }
            .timeout(210, TimeUnit.SECONDS)
            .onErrorReturn { error -> ResponseData("timeout", error, 500, getSourceName()) }
    }
}
