/*
 * Fetches FSSP data from the UK API for a person identified by name, surname and an optional birth
 * date taken from request parameters. Both names are required; without them the loader emits one
 * response tagged 5 and makes no API call. API errors become an error response rather than an
 * error signal. Two requests match only when the base check passes and all three parameters are
 * equal.
 */
package ru.dorlabex.data.remote.uk

import com.tormenia.api.uk.UkApiService
import com.google.gson.Gson
import io.reactivex.Observable
import mappers.toResponseData
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.data.remote.RemoteOptions

class UkFsspDataLoader(
    private val ukApiService: UkApiService,
    private val gson: Gson,
    options: RemoteOptions
) : GenericProDataLoader(options.option("remote:uk:fssp")) {

    override fun sourceName(): String = "uk:data:remote:fssp"

    override fun proData(request: RemoteRequest): Observable<List<ResponseData>> {
        val givenName = request.param<String>("arg:name")
        val surname = request.param<String>("arg:surname")
        val birthDate = request.param<String>("arg:birth")
        return if (givenName != null && surname != null) {
            // The surname comes before the given name in this call, and a missing birth date is
            // sent as an empty string.
            ukApiService.getFssp(surname, givenName, birthDate.orEmpty())
                .toObservable()
                .map { it.toResponseData(gson, sourceName(), it.status()) }
                .onErrorReturn { ResponseData.fromError(sourceName(), it) }
                .map { listOf(it) }
        } else {
            Observable.just(listOf(ResponseData.withSource(sourceName(), 5)))
        }
    }

    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return super.isSameRequest(one, two) &&
            one.param<String?>("arg:name") == two.param<String?>("arg:name") &&
            one.param<String?>("arg:surname") == two.param<String?>("arg:surname") &&
            one.param<String?>("arg:birth") == two.param<String?>("arg:birth")
    }
}
