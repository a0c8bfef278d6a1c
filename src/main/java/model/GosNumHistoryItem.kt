package model

/** A plate search that found a VIN, as the plate history keeps it. */
data class GosNumHistoryItem(
    val vin: String,
    val cynoRia: String,
    val date: Long,
    val brand: String?,
    val region: String?,
    val model: String?,
    val comment: String?,
)
