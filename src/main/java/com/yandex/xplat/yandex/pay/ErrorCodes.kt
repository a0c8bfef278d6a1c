/*
 * Lists error kinds as bare enum constants with no payload, so each constant's lower-camel name is
 * its only identifier.
 */
package com.yandex.xplat.yandex.pay

enum class ErrorCodes {
    amountLimitExceeded,
    amountMismatch,
    cardNetworkNotSupported,
    cardNotFound,
    codeCheckFailed,
    gatewayNotFound,
    insecureMerchantOrigin,
    invalidAmount,
    invalidCountry,
    invalidCurrency,
    invalidVersion,
    merchantNotFound,
    merchantOriginError;
}
