/*
 * Builds card-binding errors that pair a readable message with a CardBindingServiceErrorCode, one
 * factory per failure kind. The factories that take a response embed describeResponse output, so
 * the message shows the server status and description.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.YSError

open class CardBindingServiceError(message: String, val code: CardBindingServiceErrorCode) : YSError(message) {
    companion object {
        @JvmStatic fun emptyOAuthTokenError(): CardBindingServiceError {
            return CardBindingServiceError(
                "Unable to bind a new card: OAuth token is empty.",
                CardBindingServiceErrorCode.emptyOAuthToken
            )
        }

        @JvmStatic fun undefinedStatusError(response: CheckBindingPaymentResponse): CardBindingServiceError {
            return CardBindingServiceError(
                "Undefined binding payment status: ${describeResponse(response)}",
                CardBindingServiceErrorCode.undefinedStatus
            )
        }

        /**
         * redirectUrl is nullable, so a missing URL appears as the text null inside the quotes.
         */
        @JvmStatic fun invalidRedirectUrlError(response: CheckBindingPaymentResponse): CardBindingServiceError {
            return CardBindingServiceError(
                "Invalid redirectUrl \"${response.redirectUrl}\" in response: ${describeResponse(response)}",
                CardBindingServiceErrorCode.challengeInvalidRedirectUrl
            )
        }

        /**
         * A YSError contributes its message; any other value falls back to its toString.
         */
        @JvmStatic fun challengeHandlingError(response: CheckBindingPaymentResponse, error: ErrorOrAny): CardBindingServiceError {
            return CardBindingServiceError(
                "Failed to handle 3ds challenge for response: ${describeResponse(response)}, " +
                "error: \"${(error as? YSError)?.message ?: error.toString()}\"",
                CardBindingServiceErrorCode.challengeHandlingError
            )
        }

        @JvmStatic fun cancelledError(): CardBindingServiceError {
            return CardBindingServiceError(
                "Card binding operation cancelled",
                CardBindingServiceErrorCode.cancelled
            )
        }

        /**
         * Accepts any DiehardResponse; e.g. status "failed" with no description gives
         * <DiehardResponse: status - failed, desc - null>.
         */
        @JvmStatic fun describeResponse(response: DiehardResponse): String {
            return "<DiehardResponse: status - ${response.status}, desc - ${response.statusDescription ?: "null"}>"
        }
    }


}
