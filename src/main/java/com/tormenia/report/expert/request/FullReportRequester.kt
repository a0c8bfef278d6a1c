/*
 * Turns a PdfRequest into a stream of PdfRequestState values: Loading is emitted first, then
 * Success holding a PdfResult, or Failure holding the request and the error. loadInternal sends
 * the request through the ApiDataLoader, parses the response body with Gson into ParametersModel,
 * and picks the result kind from the model's code and message.
 */
package com.tormenia.report.expert.request

import com.tormenia.models.car_number_pdf.ParametersModel
import com.tormenia.report.expert.PdfRequest
import com.tormenia.report.expert.PdfResult
import com.google.gson.Gson
import history.HistoryEntity
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger
import repository.DataRepository
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.entities.remote.firstOrDefault

class FullReportRequester(
    private val vinFormerRepository: ApiDataLoader,
    private val gson: Gson,
) {

    /**
     * onErrorReturn turns any upstream error, including the IllegalArgumentException raised for an
     * unmatched response, into a Failure value, so subscribers get a state instead of an error
     * signal.
     */
    fun requestReportPDF(request: PdfRequest): Observable<PdfRequestState> = request
        .loadInternal()
        .map<PdfRequestState> { PdfRequestState.Success(data = it) }
        .onErrorReturn { PdfRequestState.Failure(request = request, error = it) }
        .startWith(PdfRequestState.Loading)
        .doOnSubscribe { Logger.debug("PdfRequestSender subscribed") }
        .doOnDispose { Logger.debug("PdfRequestSender disposed") }

    /**
     * The request id is sent as the vin and the answer goes under the extra_answer parameter.
     */
    private fun PdfRequest.loadInternal(): Observable<PdfResult> = vinFormerRepository.load(
        RemoteRequest(
            source = DataRepository(),
            vin = id,
            null,
            params = mapOf("extra_answer" to answer),
        )
    ).firstOrDefault().flatMapSingle { data ->
        val parsed =
        try {
            gson.fromJson(data.body, ParametersModel::class.java)
        } catch (e: Throwable) {
            null
        }
        val model = parsed!!
        val items: List<HistoryEntity> = model.items
        // 206 with items, or 200 / a "notfound" message, give a result; anything else fails
        when {
            // Worked case: code 206 with no items skips this branch; with a null message (which
            // becomes an empty string) and a code other than 200, it reaches the error branch.
            model.code == 206 && model.items.isNotEmpty() -> Single.just(PdfResult(CONTENT_LOADED, model, items, request = this))
            model.message.orEmpty().contains(MESSAGE_PART) || model.code == 200 -> Single.just(PdfResult(NO_DATA_FOUND, model, items, request = this))
            else -> Single.error(IllegalArgumentException())
        }
    }

    companion object {
        private const val CONTENT_LOADED = 1
        private const val NO_DATA_FOUND = 2
        private const val MESSAGE_PART = "notfound"
    }
}
