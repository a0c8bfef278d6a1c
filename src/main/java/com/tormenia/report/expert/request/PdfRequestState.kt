package com.tormenia.report.expert.request

import com.tormenia.report.expert.PdfRequest
import com.tormenia.report.expert.PdfResult

/** Where the full report request is: asked, answered, or failed. */
sealed class PdfRequestState {
    object Loading : PdfRequestState()
    data class Success(val data: PdfResult) : PdfRequestState()
    data class Failure(val request: PdfRequest, val error: Throwable) : PdfRequestState()
}
