/*
 * Parses a registration-history body with Gson into nested classes ending in the vehicle's name
 * and year.
 */
package parser

import com.google.gson.Gson
import ru.dorlabex.arch.domain.common.entities.ResponseData

/** Reads the registration-history source's answer. */
class HistoryParser(private val gson: Gson) {
    /**
     * A null from Gson becomes a failed Result through !!, not a null value.
     */
    fun parse(data: ResponseData): Result<HistoryData> = runCatching { gson.fromJson(data.body, HistoryData::class.java)!! }
}

data class HistoryData(val result: HistoryResult?)

data class HistoryResult(val vehicle: HistoryVehicle?)

data class HistoryVehicle(val name: String?, val year: String?)
