package com.tormenia.ui.history

import com.tormenia.database.Vin
import com.tormenia.models.KartotekaInfo
import common.app.models.KartotekaRecord
import java.text.SimpleDateFormat
import java.util.Locale
import ru.dorlabex.data.storage.cynoria.CynoRiaHistoryEntity

/** A row of the history screen's lists. */
interface HistoryItem {
    val title: String
}

/** A plate whose VIN a search found: its stored row, the card index's answer kept with it, the car's photo. */
class GosNumHistoryItem(val vin: CynoRiaHistoryEntity, val kartoteka: KartotekaInfo?, val imageUrl: String?) : HistoryItem {
    override val title: String get() = vin.cynoRia

    /** The stored row: the card index's JSON and when the plate was searched. */
    val details: CynoRiaHistoryEntity get() = vin

    /** Shown when no card-index answer is kept. */
    val plainText: String get() = "VIN: ${vin.vin}"
}

/** A checked VIN, its car's photo and the plate the OSAGO base gives for it. */
class VinHistoryItem(val vin: Vin, val imageUrl: String?, val osagoNumber: String?) : HistoryItem {
    override val title: String get() = vin.value
    val details: Vin get() = vin
}

/** A bought card-index answer: the plate, the card (the back end's history gives none), when it was bought. */
class KartotekaHistoryItem(override val title: String, val info: KartotekaInfo?, val timestamp: Long) : HistoryItem {
    constructor(record: KartotekaRecord) : this(record.number, null, dateOf(record.date))

    private companion object {
        fun dateOf(date: String?): Long = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date!!)!!.time }.getOrDefault(0L)
    }
}
