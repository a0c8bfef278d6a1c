package com.tormenia.report.presenters

/** A mileage reading: its date (dd.MM.yyyy), the mileage, and whether the plate report service gave it. */
data class HistoryItem(val date: String, val mileage: String, val fromValdenia: Boolean)
