/*
 * Builds a response from a request payload carried in the request params, with no network call,
 * and emits one one-item list for each incoming request.
 */
package ru.dorlabex.arch.domain.common.repo.remote

import request.RequestPayload
import com.google.gson.Gson
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.entities.remote.RetriableGenericApiDataLoader

public class LocalRequestDataLoader(private val gson: Gson) : RetriableGenericApiDataLoader() {
    override val mode: String = "report_request_local"

    override fun loadData(request: Observable<RemoteRequest>): Observable<List<ResponseData>> =
        request.switchMap { dataRequest ->
            val requestPayload = dataRequest.params["request"] as RequestPayload?
            if (requestPayload == null) {
                Observable.just(listOf(ResponseData("", null, 404, mode)))
            } else {
                val jsonResponse = gson.toJson(requestPayload)
                Observable.just(listOf(ResponseData(jsonResponse, null, 200, mode)))
            }
        }
}
