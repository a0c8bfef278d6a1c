/*
 * Closed set of network failures: a transport failure with a message, a server status code, or a
 * response without a payload.
 */
package com.yandex.xplat.common

sealed class NetworkError(message: String, platformError: Throwable? = null) : YSError(message, platformError) {

    class NetworkErrorTransportFailure(message: String) : NetworkError(message)

    class NetworkErrorBadCode(val code: Int): NetworkError("Server responded with code " + code) {}

    object NetworkErrorNoData : NetworkError("No payload in network response")

}
