package model

/** One cached loader result under (key, mode), stamped with the time it was written. */
data class CacheEntry(
    val key: String,
    val mode: String,
    val body: String,
    val statusCode: Int,
    val timestamp: Long,
    val age: Long,
    val extra: String? = null,
)
