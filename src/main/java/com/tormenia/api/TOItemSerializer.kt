/*
 * Converts TOItem to and from JSON with Gson, letting Gson's reflective mapping handle most fields
 * and then setting the license_plate_num key by hand in both directions.
 */
package com.tormenia.api

import ru.tordalia.lanrano.model.TO.TOItem
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TOItemSerializer : JsonDeserializer<TOItem>, JsonSerializer<TOItem> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TOItem {
        // A plain Gson without this adapter does the field mapping, so the call does not come back
        // into deserialize.
        val resName = GsonBuilder().create().fromJson(json, TOItem::class.java)
        val obj = json as JsonObject

        val jsonGos = obj.get("license_plate_num")
        // A missing, JSON null, object or array value becomes an empty string, while a number such
        // as 42 becomes "42".
        if (jsonGos != null && jsonGos.isJsonPrimitive) {
            resName.licensePlateNum = jsonGos.asString
        } else {
            resName.licensePlateNum = ""
        }

        return resName
    }

    override fun serialize(src: TOItem, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val obj = Gson().toJsonTree(src) as JsonObject
        obj.add("license_plate_num", JsonPrimitive(src.licensePlateNum))
        return obj
    }
}
