package com.example

import com.tormenia.api.ru.AutoRuApiService
import com.tormenia.api.ru.RuApiService
import com.tormenia.report.expert.PdfRequest
import com.tormenia.report.expert.request.FullReportRequester
import com.tormenia.report.expert.request.PdfRequestState
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** Makes a car's expert report: the full report is requested (the car's history, FullReportRequester), then the back end makes its PDF (for the chosen model, if any) for the e-mail, and the PDF is saved on the device. */
class ReportGenerator(private val api: AutoRuApiService, private val ruApi: RuApiService, private val fullReportRequester: FullReportRequester) {

    fun generate(request: ReportModels.Request?): Single<PdfApi.PdfResult> {
        if (request == null) return Single.error(IllegalArgumentException("no report asked for"))
        return fullReportRequester.requestReportPDF(PdfRequest(request.vin, request.model()))
            .filter { it !is PdfRequestState.Loading }.firstOrError()
            .flatMap { state -> if (state is PdfRequestState.Failure) Single.error(state.error) else api.getExpertReport(request.vin, request.email, request.model()) }
            .flatMap { answer ->
                val link = answer.link
                if (answer.status != 200 || link.isNullOrEmpty()) Single.error(IllegalStateException("no report for ${request.vin}"))
                else ruApi.downloadPdf(link)
            }
            .map { PdfApi.PdfResult(it.toString()) }
            .subscribeOn(Schedulers.io())
    }
}
