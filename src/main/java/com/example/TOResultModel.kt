package com.example

import ru.tordalia.lanrano.model.TO.TOResponse
import java.io.Serializable

/** A row of the inspections (TO) list: the diagnostic card's number, then VIN, plate, valid from, valid to. */
class TOResultItem : Serializable {
    var title: String? = null
    var column1: String? = null
    var column2: String? = null
    var column3: String? = null
    var column4: String? = null
}

/**
 * The back end's inspections (TO) answer as TOResultsActivity lists it: one row per diagnostic
 * card; with no card, one row with the body number alone.
 */
class TOResultModel(response: TOResponse) : Serializable {
    val title: String? = response.bodyNumber
    val column1 = ""
    val column2 = ""
    val column3 = ""
    val column4 = ""

    val itemList: List<TOResultItem> = response.records.orEmpty().map {
        TOResultItem().apply {
            title = it.dkNomer
            column1 = it.vin
            column2 = it.licensePlateNum.orEmpty()
            column3 = it.diagnosticStart
            column4 = it.diagnosticEnd
        }
    }

    val adapterItems: List<TOResultItem> get() = itemList
}
