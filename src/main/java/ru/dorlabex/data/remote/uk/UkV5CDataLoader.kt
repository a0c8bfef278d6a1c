/*
 * Fetches V5C data for the request's "arg:input" argument and maps the API result into one
 * ResponseData, wrapped in a single-element list.
 */
package ru.dorlabex.data.remote.uk

import com.tormenia.api.uk.UkApiService
import com.google.gson.Gson
import io.reactivex.Observable
import mappers.ResponseDataMappers
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.data.remote.RemoteOptions

class UkV5CDataLoader(
    private val ukApiService: UkApiService,
    private val gson: Gson,
    options: RemoteOptions
) : GenericProDataLoader(options.configFor("remote:uk:v5c")) {

    override fun loaderId(): String = "uk:data:remote:v5c"

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        // Without an "arg:input" string the API is not called and a single status-5 response is
        // returned.
        return request.arg<String>("arg:input")?.let { input ->
            ukApiService.getV5C(input)
                .toObservable()
                .map {
                    ResponseDataMappers.toResponseData(
                        it,
                        gson,
                        loaderId(),
                        it.statusCode
                    )
                }
                .onErrorReturn { ResponseData.fromError(loaderId(), it) }
                .map { listOf(it) }
        } ?: Observable.just(listOf(ResponseData.withStatus(loaderId(), 5)))
    }

    /**
     * Adds the input argument to the base comparison; with(one) makes this refer to one, and two
     * absent inputs compare equal.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean = with(one) {
        super.isSameRequest(one, two) && this.arg<String>("arg:input") == two.arg<String>("arg:input")
    }
}
