/*
 * Builds a map of card picture URIs keyed by the JSON object's keys, with one entry per key.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.JsonObject
import com.yandex.xplat.common.forEachEntry
import com.yandex.xplat.common.putEntry

/**
 * Информация о дизайне карты
 */
open class CardArt(
        val pictures: Map<String, String> ) {
    companion object {
        @JvmStatic fun fromJSONItem(json: JsonObject): CardArt {
            val pictures = mutableMapOf<String, String>()

            json.entries().forEachEntry { value, key ->
                val map = value.asObjectOrNull()!!
                pictures.putEntry(key, map.getStringOrNull("uri")!!)
            }

            return CardArt(
              pictures = pictures
            )
        }
    }
}
