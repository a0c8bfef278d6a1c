/*
 * Reads a card binding id out of a JSON response shaped as an object that holds a "binding" object
 * with an "id" string.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.JSONItemKind
import com.yandex.xplat.common.JSONParsingError
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSResult
import com.yandex.xplat.common.nonEmpty
import com.yandex.xplat.common.parseJsonItem

open class NewCardBindingResponse(
    val bindingId: String
) {
    companion object {
        @kotlin.jvm.JvmStatic
        fun fromJsonItem(item: Response2): YSResult<NewCardBindingResponse> {
            return parseJsonItem(item) {
                val bindingDict = it.asObject()
                val binding = bindingDict.getMap("binding")
                NewCardBindingResponse(
                    getRequiredString(bindingDict, binding, "id")
                )
            }
        }
    }
}

/**
 * Looks up key in source, but reports a missing field against the whole item. For
 * {"binding":{"id":"b1"}} it returns "b1", and a missing id raises JSONParsingError.missingField
 * naming "id" as a STRING.
 */
private fun getRequiredString(item: Response2, source: Map<String, Response2>, key: String): String {
    return (source[key].nonEmpty() ?: throw JSONParsingError.missingField(item, key, JSONItemKind.STRING))
        .asPrimitive().asString()
}
