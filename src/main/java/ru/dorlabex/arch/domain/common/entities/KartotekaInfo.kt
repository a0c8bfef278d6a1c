package ru.dorlabex.arch.domain.common.entities

/** The card index's answer for a plate, as it is kept in the cache. */
data class KartotekaInfo(
    val name: String? = null,
    val fullName: String? = null,
    val carInfo: String? = null,
    val date: String? = null,
)
