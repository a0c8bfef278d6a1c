package com.tormenia.models.calreria2

/** Diagnostics of a car (by VIN or plate): the car, its diagnostic cards and photo ids. */
data class Calreria2ApiData(
    val status: Int = 200,
    val vehicle: Vehicle? = null,
    val cards: List<Map<String, String>> = emptyList(),
    val photos: List<String> = emptyList(),
) {
    data class Vehicle(val vin: String?, val model: String?, val year: Int?)
}
