/*
 * Error type for JSON serialization and deserialization failures; with an internal constructor,
 * callers get instances from the factory functions, which fix the message text.
 */
package com.yandex.xplat.common

open class JSONSerializerError internal constructor(
    message: String,
    platformError: Throwable? = null
) : YSError(message, platformError) {

    override val message: String = message

    companion object Factory {

        @JvmStatic
        internal fun unexpectedKindError(kind: JSONItemKind): JSONSerializerError {
            return JSONSerializerError("Unable to JSON-deserialize object: ${kind.name}")
        }

        @JvmStatic
        internal fun deserializeError(item: String? = null, inner: Throwable? = null): JSONSerializerError {
            return JSONSerializerError("Unable to JSON-deserialize object \"${item ?: ""}\"", inner)
        }

        @JvmStatic
        internal fun serializeError(inner: Throwable?): JSONSerializerError {
            // Only the inner error's message is copied into a fresh Throwable, so its type and
            // stack trace are lost; a null inner gives a Throwable with a null message.
            return JSONSerializerError("Unable to JSON-serialize object", Throwable(inner?.message))
        }
    }
}
