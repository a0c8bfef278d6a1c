package ru.dorlabex.data.ru.cynoria

import request.RequestPayload

/** The stage of the plate search the progress message names: the source being asked. */
enum class CynoriaProgress { TINKOFF, BANKI, ALPHA, MAFIN, MTS, RENINS, SRAVNIRU, KARTOTEKA, NSIS }

/** What the plate search found about the car. */
data class SearchInfo(
    val name: String,
    val endDate: String?,
    val carInfo: String?,
    val price: String?,
    val date: String?,
    val coord: Any?,
    val dbCount: Int,
)

/** The answer of one source. */
sealed class SearchResult {
    data class Found(
        val name: String,
        val endDate: String?,
        val carInfo: String?,
        val price: String?,
        val date: String?,
        val coord: Any?,
        val dbCount: Int,
    ) : SearchResult()

    object NotFound : SearchResult()
    data class Error(val message: String) : SearchResult()
    data class InProgress(val progress: CynoriaProgress) : SearchResult()
}

/** The answer of the whole plate search. */
sealed class SearchOutcome {
    /** No source found the plate. */
    data class Manual(val cynoria: String) : SearchOutcome()
    data class Request(val request: RequestPayload) : SearchOutcome()
    data class Info(val info: SearchInfo) : SearchOutcome()
    data class Progress(val progress: CynoriaProgress) : SearchOutcome()
    data class Error(val error: Throwable) : SearchOutcome()
    /** The request limit is reached: no source is asked. */
    object Limit : SearchOutcome()
}

/** The plate lookup's answer (nsis slot): the plate's VIN (title) and the car's fields. */
data class NsisPlateInfo(val title: String = "", val items: List<NsisPlateItem?> = emptyList())

data class NsisPlateItem(val label: String = "", val value: String? = null)

/** The choice made in the plate-source dialog (CynoriaSourceDialog): ask the paid card index, or not. */
sealed class KartotekaHistoryItem {
    data class Confirm(val cynoria: String) : KartotekaHistoryItem()
    data class Cancel(val cynoria: String) : KartotekaHistoryItem()
}
