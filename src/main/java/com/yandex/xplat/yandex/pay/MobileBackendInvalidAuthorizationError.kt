/*
 * Authorization error for an Oauth or Uid value that was not supplied. Its kind is authorization
 * and its trigger is the internal SDK, while code and status stay null.
 */
package com.yandex.xplat.yandex.pay

class MobileBackendInvalidAuthorizationError(message: String) :
    ExternalConvertibleError(
        kind = ExternalErrorKind.authorization,
        trigger = ExternalErrorTrigger.internal_sdk,
        code = null,
        status = null,
        message = message
    ) {

    companion object {
        private val description = "Mobile backend invalid authorization error"

        @Throws
        fun missingField(fieldName: String?): MobileBackendInvalidAuthorizationError {
            return MobileBackendInvalidAuthorizationError(
                "$description: \"$fieldName\" field is missing. Please, make sure that both \"Oauth\" & \"Uid\" values are provided."
            )
        }

        @Throws
        fun missingOauth(): MobileBackendInvalidAuthorizationError = missingField("Oauth")

        @Throws
        fun missingUid(): MobileBackendInvalidAuthorizationError = missingField("Uid")
    }
}
