/*
 * Holds up to three optional raw responses and turns them into HistoryItem rows for display. Each
 * list getter parses its body with a new Gson instance on every access and drops entries lacking a
 * date or value. sortedItems concatenates the three lists and orders them newest first by parsing
 * every date as dd.MM.yyyy. isEmpty is true only when none of the three responses is set.
 */
package com.tormenia.report.presenters

import android.text.TextUtils
import ru.tordalia.lanrano.model.ProbegModel
import com.tormenia.models.lanmeno.DiagnosticReport
import com.tormenia.models.lanmeno.DiagnosticCard
import com.google.gson.Gson
import valdenia.ValdeniaResponse
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import ru.dorlabex.arch.domain.common.entities.ResponseData

data class CombinedData(
    val probegData: ResponseData? = null,
    val valdeniaData: ResponseData? = null,
    val diagnosticData: ResponseData? = null
) {

    /**
     * Unlike the other two sources, no status code is checked here; any non-null body is parsed.
     */
    val diagnosticItems: List<HistoryItem>
        get() {
            return diagnosticData?.body?.let { body ->
                val report = Gson().fromJson(body, DiagnosticReport::class.java)
                // A null report or null data yields an empty card list through orEmpty instead of
                // failing.
                val nominalData: List<DiagnosticCard> = report?.data?.uniqueCards.orEmpty()
                return nominalData.mapNotNull { item ->
                    val value = item.value
                    val date = item.dateFrom
                    if (date.isNullOrEmpty() || value.isNullOrEmpty()) {
                        return@mapNotNull null
                    }
                    // LocalDate.parse reads an ISO yyyy-MM-dd date, which is rewritten as
                    // dd.MM.yyyy so it matches the pattern used in sortedItems.
                    HistoryItem(LocalDate.parse(item.dateFrom).toString("dd.MM.yyyy"), value, false)
                }
            } ?: emptyList()
        }

    val isEmpty: Boolean
        get() = probegData == null && valdeniaData == null && diagnosticData == null

    val sortedItems: List<HistoryItem>
        get() {
            val items = mutableListOf<HistoryItem>()
            // sortedWith is a stable sort, so rows with equal dates keep this order: valdenia,
            // then probeg, then diagnostic.
            items.addAll(valdeniaItems)
            items.addAll(probegItems)
            items.addAll(diagnosticItems)
            // Newest date first
            return items.sortedWith { x, y ->
                val dtf = DateTimeFormat.forPattern("dd.MM.yyyy")
                // Every date, including valdenia and probeg dates used as received, must match
                // dd.MM.yyyy, or parseDateTime throws and the whole sort fails.
                val time = dtf.parseDateTime(x.date)
                // Comparing y against x reverses the natural order, which puts later dates first.
                dtf.parseDateTime(y.date).compareTo(time)
            }
        }

    val valdeniaItems: List<HistoryItem>
        get() {
            // Only a 200 response is parsed; these are the only rows built with true as the third
            // HistoryItem argument.
            return valdeniaData?.takeIf { it.statusCode == 200 }?.let { data ->
                val response = Gson().fromJson(data.body, ValdeniaResponse::class.java)
                response?.payload?.entries?.mapNotNull { entry ->
                    val date = entry.date
                    val value = entry.value
                    if (date.isNullOrEmpty() || value.isNullOrEmpty()) {
                        return@mapNotNull null
                    }
                    HistoryItem(date, value, true)
                }
            } ?: emptyList()
        }

    val probegItems: List<HistoryItem>
        get() {
            // Requires status 200 and a non-empty body; a parsed code of 500 also yields an empty
            // list.
            val data = probegData?.takeIf { it.statusCode == 200 && it.body.isNotEmpty() } ?: return emptyList()
            val probegModel: ProbegModel = Gson().fromJson(data.body, ProbegModel::class.java)
            if (probegModel.code == 500) {
                return emptyList()
            }
            val historyItems = mutableListOf<HistoryItem>()
            // Each history map entry becomes one row, with the key as the date and the map value
            // as the value.
            probegModel.history?.forEach { (key, value) ->
                historyItems.add(
                    HistoryItem(key, value, false)
                )
            }
            // The single fallback row is added only when history is present but empty; if history
            // is null, nothing is added and the list stays empty.
            if (probegModel.history?.isEmpty() == true && !TextUtils.isEmpty(probegModel.probeg) && !TextUtils.isEmpty(probegModel.date)) {
                historyItems.add(
                    HistoryItem(probegModel.date, probegModel.probeg, false)
                )
            }
            return historyItems
        }
}
