/*
 * Deserializes a TOItem with default Gson settings, then sets licensePlateNum from the raw
 * license_plate_num field. It falls back to "" when that field is absent or is not a primitive.
 */
package ru.tordalia.lanrano.services.api

import com.example.TOItem
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class TOItemSerializer : JsonDeserializer<TOItem> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TOItem {
        // A fresh Gson does not know this deserializer, so the call cannot recurse into it.
        val item = Gson().fromJson(json, TOItem::class.java)
        val licPlate = (json as JsonObject)["license_plate_num"]
        if (licPlate != null && licPlate.isJsonPrimitive) {
            item.licensePlateNum = licPlate.asString
        } else {
            item.licensePlateNum = ""
        }
        return item
    }

}
