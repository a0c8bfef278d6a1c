package ru.dorlabex.arch.domain.common.entities.remote

/** A car found on a partner page by its plate: the VIN (name) and what the page tells of the car. */
data class SiteRecord(
    val name: String = "",
    val body: String? = null,
    val model: String? = null,
    val power: String? = null,
    val brand: String? = null,
    val year: Int? = null,
    val sts: String? = null,
    val price: String? = null,
    val coords: String? = null,
    val date: String? = null,
) {
    fun isFound(): Boolean = name.isNotEmpty()
}
