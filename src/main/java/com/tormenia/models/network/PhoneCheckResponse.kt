package com.tormenia.models.network

/** What is known of a seller's phone number. */
data class PhoneCheckResponse(val status: Int = 200, val info: String? = null)
