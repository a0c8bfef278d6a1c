package sectiondata

import com.google.gson.Gson
import com.tormenia.models.RuLanmeno
import ru.tordalia.lanrano.ui.lanmeno.ReportUiData

/** The warnings of a car: its accidents, restrictions and wanted records in the GIBDD answer. */
data class WarningUiData(val warningsCount: Int) {
    companion object {
        fun of(uiData: ReportUiData): WarningUiData {
            val answer = uiData.reportData.dataByMode["ru-lanmeno"]?.takeIf { it.statusCode == 200 }
            val car = answer?.let { Gson().fromJson(it.body, RuLanmeno::class.java) } ?: return WarningUiData(0)
            return WarningUiData(car.accidents.size + car.restrictions.size + car.wanted.size)
        }
    }
}
