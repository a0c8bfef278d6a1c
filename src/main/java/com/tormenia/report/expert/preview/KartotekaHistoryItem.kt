package com.tormenia.report.expert.preview

import avtoru.AvtoRuReport
import com.tormenia.models.RuLanmeno
import ru.tordalia.lanrano.model.history.HistoryResponse

/** What the expert report's preview found for a VIN: the LANMENO history page, the LANMENO API's report, the auto.ru report, or nothing. */
sealed class KartotekaHistoryItem {
    data class History(val data: HistoryResponse?, val message: String) : KartotekaHistoryItem()
    data class LanmenoReport(val data: RuLanmeno, val message: String) : KartotekaHistoryItem()
    data class Report(val data: AvtoRuReport, val message: String) : KartotekaHistoryItem()
    object Empty : KartotekaHistoryItem()
}
