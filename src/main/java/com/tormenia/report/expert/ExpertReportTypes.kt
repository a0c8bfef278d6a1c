package com.tormenia.report.expert

import com.tormenia.models.car_number_pdf.ParametersModel
import avtoru.AvtoRuReport
import history.HistoryEntity
import model.HomeItem
import model.NomerogramResult
import ru.dorlabex.arch.domain.common.entities.ResponseData

/** The full report asked for a VIN (id) with the answer to the decoder's question (the model chosen, if any). */
data class PdfRequest(val id: String, val answer: String)

/** The full report request's answer: loaded (1) or no data found (2), the decoder's model and its history. */
data class PdfResult(val code: Int, val model: ParametersModel, val items: List<HistoryEntity>, val request: PdfRequest)

/** The warning the expert report's preview shows while it falls back to the auto.ru page: loading, or none. */
sealed class LanmenoWarningData {
    data class Loading(val show: Boolean) : LanmenoWarningData()
    object Hidden : LanmenoWarningData()
}

/** The expert report's pages: the LANMENO checks (accidents, restrictions, wanted, history, inspections), the other sources' results, and whether every check answered. */
data class ReportPages(
    val aiusdtp: ResponseData?,
    val restricted: ResponseData?,
    val wanted: ResponseData?,
    val history: ResponseData?,
    val diagnostic: ResponseData?,
    val avtoRu: AvtoRuReport?,
    val nomerogram: NomerogramResult?,
    val isCompleted: Boolean,
    val dtp: List<HomeItem>?,
    val pdf: PdfResult?,
)
