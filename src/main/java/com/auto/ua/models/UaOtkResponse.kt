/*
 * Data model for a vehicle inspection lookup result, read from JSON with Moshi; field names mirror
 * the snake_case JSON keys.
 */
package com.auto.ua.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only code is required; every other field stays null when its key is absent.
 */
@JsonClass(generateAdapter = true)
data class UaOtkResponse(
    @Json(name = "code") val code: Int,
    @Json(name = "status") val status: String?,
    @Json(name = "brand") val brand: String?,
    @Json(name = "model") val model: String?,
    @Json(name = "create_date") val create_date: String?,
    @Json(name = "next_date") val next_date: String?,
    @Json(name = "otk_number") val otk_number: String?,
    @Json(name = "odometer") val odometer: String?,
    @Json(name = "lab_name") val lab_name: String?
)
