package model

/** A cached answer as the report cache's storage keeps it: its VIN (or plate), payload, mode, write time, end of life and status. */
data class CacheEntityData(
    val vin: String,
    val payload: String,
    val mode: String,
    val createdAt: Long,
    val expiresAt: Long,
    val status: Int,
)
