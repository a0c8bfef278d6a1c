/*
 * Builds error messages for failed JSON key lookups, casts and deserialization. Each factory
 * embeds the offending item's text through jsonToString and, where relevant, the key and kind
 * names through kindToString. The class is open and extends YSError, so callers can catch it as a
 * general error.
 */
package com.yandex.xplat.common

open class JSONParsingError constructor(message: String) : YSError(message) {
    companion object {
        @JvmStatic
        fun forTypedKeyQuery(item: JSONItem, key: String, target: JSONItemKind): JSONParsingError {
            return JSONParsingError("Failed to query MapJSONItem for key \"" + key + "\" of kind \"" + kindToString(target) + "\", json: \"" + jsonToString(item) + "\"")
        }

        @JvmStatic
        fun forCastError(item: JSONItem, target: JSONItemKind): JSONParsingError {
            // Names both the item's actual kind and the requested kind, so a mismatch shows in the
            // message.
            return JSONParsingError("Failed to cast JSONItem of kind \"" + kindToString(item.kind) + "\" to kind \"" + kindToString(target) + "\", json: \"" + jsonToString(item) + "\"")
        }

        @JvmStatic
        fun forKeyQuery(item: JSONItem, key: String): JSONParsingError {
            return JSONParsingError("Failed to query MapJSONItem for key \"" + key + "\", json: \"" + jsonToString(item) + "\"")
        }

        @JvmStatic
        fun forUnknownError(item: JSONItem, error: Any): JSONParsingError {
            // The error is concatenated, so its string form appears.
            return JSONParsingError("Failed to deserialize JSONItem: \"" + jsonToString(item) + "\", unknown error: \"" + error + "\"")
        }

        @JvmStatic
        fun missingField(item: JSONItem, key: String, target: JSONItemKind): JSONParsingError {
            return JSONParsingError("Missing field \"" + key + "\" of kind \"" + kindToString(target) + "\", json: \"" + jsonToString(item) + "\"")
        }

        @JvmStatic
        fun forDeserializationError(item: JSONItem, error: YSError): JSONParsingError {
            // Keeps only the wrapped error's message, not the error object itself.
            return JSONParsingError("Failed to deserialize JSONItem: \"" + jsonToString(item) + "\", error: \"" + error.message + "\"")
        }
    }
}
