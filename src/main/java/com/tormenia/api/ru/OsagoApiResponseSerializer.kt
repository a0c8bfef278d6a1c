/*
 * Builds an OsagoApiResponse from a JSON payload that is either a bare array of items or an object
 * holding that array under "list". The items are read by a private plain Gson, not by the supplied
 * context, so adapters registered on the caller's Gson do not apply to them.
 */
package com.tormenia.api.ru

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

import osago.OsagoApiResponse
import ru.tordalia.lanrano.network.OsagoApiResponse as OsagoApiResponseItem

class OsagoApiResponseSerializer : JsonDeserializer<OsagoApiResponse> {

    private val gson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): OsagoApiResponse =
        when {
            // Element order is kept, so the array [a, b] becomes a response of two items, a then
            // b.
            json is JsonArray -> {
                OsagoApiResponse(
                    json.map {
                        gson.fromJson(it, OsagoApiResponseItem::class.java)
                    }
                )
            }
            json is JsonObject &&
                    json.has("list") -> {
                OsagoApiResponse(
                    json.getAsJsonArray("list")
                        .map {
                            gson.fromJson(it, OsagoApiResponseItem::class.java)
                        }
                )
            }
            // Any other payload gives an empty response
            else -> OsagoApiResponse(emptyList())
        }

}
