package ru.dorlabex.arch.domain.common.entities

import java.io.Serializable

/**
 * One loader result: the body (JSON or page text), the error if the load failed, the status (200
 * found, 404 not found, 500 failed), the mode (the source key), whether it came from the cache,
 * the data type (stage of a multi-step load), the cache age and extra info.
 * All fields are final and set once. Serializable covers error too, since Throwable implements
 * Serializable.
 */
data class ResponseData(
    val body: String,
    val error: Throwable?,
    val statusCode: Int,
    val mode: String = "",
    val fromCache: Boolean = false,
    val dataType: Int = 0,
    val age: Long = 0,
    val extra: String? = null,
    // the cache key a cached result was stored under (the plate or VIN)
    val key: String = "",
) : Serializable {

    companion object {
        fun error(mode: String, error: Throwable? = null) = ResponseData("", error, 500, mode)

        fun empty(mode: String) = ResponseData("", null, 404, mode)
    }
}
