/*
 * A YSError that carries a TransportErrorCodes value alongside its message, so callers can branch
 * on the kind of failure without reading text. Each factory pairs one code with a caller-supplied
 * message, and ResponseProcessor uses all four, one for each step that can fail.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.YSError

open class TransportError(
    val errorCode: TransportErrorCodes,
    message: String
): YSError(message) {

    companion object {
        @Throws
        @kotlin.jvm.JvmStatic
        fun badStatusCode(message: String): TransportError {
            return TransportError(TransportErrorCodes.badStatusCode, message)
        }

        @Throws
        @kotlin.jvm.JvmStatic
        fun dataFormatError(message: String): TransportError {
            return TransportError(TransportErrorCodes.dataFormatError, message)
        }

        @Throws
        @kotlin.jvm.JvmStatic
        fun noPayload(message: String): TransportError {
            return TransportError(TransportErrorCodes.noPayload, message)
        }

        @Throws
        @kotlin.jvm.JvmStatic
        fun jsonSerializationError(message: String): TransportError {
            return TransportError(TransportErrorCodes.jsonSerializationError, message)
        }
    }

}
