package valdenia

/** The plate report service's answer: a mileage history, one entry (date dd.MM.yyyy, value) a line. */
data class ValdeniaResponse(val status: Int = 200, val payload: Payload? = null) {
    data class Payload(val entries: List<Entry>? = null)

    data class Entry(val date: String?, val value: String?)
}
