package com.tormenia.models.customs

/** Customs declarations of a VIN. */
data class OdbCustomsResponse(val status: Int = 200, val items: List<Item> = emptyList()) {
    data class Item(val date: String, val country: String)
}
