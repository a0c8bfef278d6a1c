package com.yandex.xplat.yandex.pay

/**
 * Each code matches exactly one factory in CardBindingServiceError.
 */
enum class CardBindingServiceErrorCode {
    emptyOAuthToken,
    undefinedStatus, // undefined status
    challengeInvalidRedirectUrl, // redirect url is invalid
    challengeHandlingError, // failed to handle challenge
    cancelled // card binding was cancelled
}
