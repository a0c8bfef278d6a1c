package com.example

import ru.tordalia.lanrano.model.history.HistoryResponse
import java.io.Serializable

/**
 * A car's registration history as the report purchase screens show it, made from the old back
 * end's GIBDD history answer: the car, its plate, and one entry per owner's period.
 */
class CarReport(val carInfo: CarInfo, val history: History) : Serializable {

    /** The car: first registration date, make, model and year. */
    class CarInfo(val date: String?, val brand: String?, val model: String?, val year: String?) : Serializable

    class PlateInfo(val number: String?) : Serializable

    /** One registration action: its date and what was done. */
    class Entry(val date: String?, val description: String?) : Serializable

    class RecordList(val items: List<Entry>) : Serializable

    class History(val carInfo: CarInfo, val plateInfo: PlateInfo, val recordList: RecordList) : Serializable {
        val entries: List<Entry> get() = recordList.items
    }

    companion object {
        @JvmStatic
        fun from(response: HistoryResponse): CarReport {
            val result = response.requestResult
            val vehicle = result.vehicle
            val periods = result.ownershipPeriods?.ownershipPeriods.orEmpty()
            val name = vehicle.model.orEmpty().trim()
            val car = CarInfo(periods.firstOrNull()?.from, name.substringBefore(' '), name.substringAfter(' ', name), vehicle.year)
            val entries = periods.map { Entry(it.from, it.lastOperation) }
            return CarReport(car, History(car, PlateInfo(response.regnum), RecordList(entries)))
        }
    }
}
