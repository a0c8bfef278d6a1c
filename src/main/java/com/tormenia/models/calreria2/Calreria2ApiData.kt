package com.tormenia.models.calreria2

/** Diagnostics cards of a car (by VIN or plate). */
data class Calreria2ApiData(val status: Int = 200, val cards: List<Map<String, String>> = emptyList())
