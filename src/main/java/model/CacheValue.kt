package model

/** A value kept in the report cache under its key; forceSuccess counts it as loaded. */
data class CacheValue<T>(val data: T, val key: String, val forceSuccess: Boolean = false)
