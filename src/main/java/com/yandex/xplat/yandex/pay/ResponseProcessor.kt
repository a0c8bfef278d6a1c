/*
 * Turns a raw HTTP response into a promise of a parsed model, checking it in a fixed order:
 * non-empty body, JSON deserialization, caller validation, model parsing and finally the HTTP
 * status. Each failed step rejects with its own TransportError code, except a parse failure, which
 * rejects with the parser's own error. extractResponse plugs in the default check that the JSON is
 * an object with a string status and an integer code.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.JsonSerializer
import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.RawResponse
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSResult
import com.yandex.xplat.common.nonEmpty
import com.yandex.xplat.common.reject
import com.yandex.xplat.common.resolve

open class ResponseProcessor(
    val serializer: JsonSerializer
) {
    fun <T> processResponse(
        requestTag: String,
        response: RawResponse,
        validation: (Response2) -> String?,
        parse: (Response2) -> YSResult<T>
    ): Promise<T> {
        val payload = response.body()?.content.nonEmpty()
            ?: return reject(
                TransportError.noPayload("No payload in response on $requestTag")
            )

        val deserialized = serializer.deserialize(payload)
        if (deserialized.isError) {
            return reject(
                TransportError.jsonSerializationError(
                    "Error deserializing response on $requestTag: ${deserialized.getError().message}"
                )
            )
        }

        val item = deserialized.getValue()

        validation(item)?.let {
            return reject(TransportError.dataFormatError(it))
        }

        // A parse failure is reported before a bad status code
        val parsed = parse(item)
        if (parsed.isError) {
            return reject(parsed.getError())
        }

        // Because the status is checked last, an unsuccessful response whose body lacks status or
        // code is rejected as a data format error, not as a bad status code.
        if (!response.isSuccessful) {
            return reject(TransportError.badStatusCode("Bad status code on $requestTag: ${response.statusCode}"))
        }

        return resolve(parsed.getValue())
    }

    open fun <T> extractResponse(
        requestTag: String,
        response: RawResponse,
        parse: (Response2) -> YSResult<T>
    ): Promise<T> {
        return processResponse(requestTag, response, { it -> validateResponse(it, requestTag) }, parse)
    }

    /**
     * Returns null when the item is valid, otherwise the rejection message; for example,
     * {"status":"ok"} with no code gives the absent-field message.
     */
    private fun validateResponse(item: Response2, requestTag: String): String? {
        val jsonObject = item.asObjectOrNull() ?:
            return "Map expected as response of request $requestTag"

        val status = jsonObject.getStringOrNull("status")
        val code = jsonObject.getIntOrNull("code")
        if (status == null || code == null) {
            return "Either Status or Code field is absent or of improper type in response on $requestTag"
        }
        return null
    }
}
