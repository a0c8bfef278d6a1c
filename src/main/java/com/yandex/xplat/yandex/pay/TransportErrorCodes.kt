/*
 * Failure kinds for TransportError, one for each check ResponseProcessor makes.
 */
package com.yandex.xplat.yandex.pay

enum class TransportErrorCodes {
    noPayload,
    jsonSerializationError,
    dataFormatError,
    badStatusCode,
}
