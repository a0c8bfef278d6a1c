package ru.dorlabex.arch.domain.common.entities.remote

import repository.DataRepository

/**
 * What the loaders are asked for: the VIN (the cache key), the plate if known, extra params,
 * the request's mode, whether the user is pro, and flag: the web sources keep their session
 * (cookies, cache) for it. source holds the results loaded so far.
 */
data class RemoteRequest(
    val source: DataRepository,
    val vin: String,
    val cynoRia: String? = null,
    val params: Map<String, Any?> = emptyMap(),
    val mode: String = "",
    val isPro: Boolean = false,
    val flag: Boolean = false,
)
