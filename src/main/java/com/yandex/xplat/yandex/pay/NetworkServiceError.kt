/*
 * Network-level failures of the payment SDK are built here as ExternalConvertibleError values,
 * each with a readable message. The companion factories cover the ways a request can fail: a bad
 * HTTP status, a missing body, a transport error, JSON that cannot be deserialized and JSON that
 * cannot be parsed into a model. Every factory tags its error as network kind with the
 * internal_sdk trigger, and withTrigger lets a caller re-tag an error afterwards.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.YSError
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.toJsonString

open class NetworkServiceError(
    kind: ExternalErrorKind,
    trigger: ExternalErrorTrigger,
    statusCode: Int?,
    message: String
) : ExternalConvertibleError(kind, trigger, statusCode, null, message) {

    /**
     * Returns a new error with this one's kind, code and message but the given trigger; the result
     * is always a plain NetworkServiceError, even when called on a subclass.
     */
    open fun withTrigger(trigger: ExternalErrorTrigger): NetworkServiceError {
        return NetworkServiceError(
            kind,
            trigger,
            code,
            message
        )
    }

    companion object {
        @Throws
        @kotlin.jvm.JvmStatic
        fun badStatusCode(statusCode: Int, fullMessage: String?): NetworkServiceError {
            return NetworkServiceError(
                ExternalErrorKind.network,
                ExternalErrorTrigger.internal_sdk,
                statusCode,
                "Bad status code: ${statusCode}: $fullMessage"
            )
        }

        @Throws
        @kotlin.jvm.JvmStatic
        fun noPayload(): NetworkServiceError {
            return NetworkServiceError(
                ExternalErrorKind.network,
                ExternalErrorTrigger.internal_sdk,
                null,
                "No payload in network response"
            )
        }

        @Throws
        @kotlin.jvm.JvmStatic
        fun transportFailure(error: YSError): NetworkServiceError {
            return NetworkServiceError(
                ExternalErrorKind.network,
                ExternalErrorTrigger.internal_sdk,
                null,
                "Transport failure: ${error.message}"
            )
        }

        @Throws
        @kotlin.jvm.JvmStatic
        fun deserializationFailure(error: YSError): NetworkServiceError {
            return NetworkServiceError(
                ExternalErrorKind.network,
                ExternalErrorTrigger.internal_sdk,
                null,
                "Unable to deserialize JSON object: ${error.message}"
            )
        }

        @Throws
        @kotlin.jvm.JvmStatic
        fun parseFailure(item: Response2, error: YSError): NetworkServiceError {
            return NetworkServiceError(
                ExternalErrorKind.network,
                ExternalErrorTrigger.internal_sdk,
                null,
                "Unable to parse JSON object: ${toJsonString(item)}, error: ${error.message}"
            )
        }
    }
}
