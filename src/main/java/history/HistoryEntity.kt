package history

/** One registration period of a car in the full report: from, to (null while it lasts), the owner's kind. */
data class HistoryEntity(val from: String? = null, val to: String? = null, val owner: String? = null)
