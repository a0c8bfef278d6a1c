/*
 * Turns the pay back end's error codes into the reasons an order can be refused, so callers match
 * on this enum instead of on ErrorCodes.
 */
package com.yandex.pay.core.data

import com.yandex.xplat.yandex.pay.ErrorCodes

/** The pay back end's verdict on the order: OK, or why it refused it. */
enum class ValidationResult {
    OK,
    AmountMismatch,
    InvalidAmount,
    InvalidCurrency,
    InvalidCountry,
    MerchantNotFound,
    UnknownValidationProblem;

    companion object {
        internal fun fromErrorCodes(code: ErrorCodes): ValidationResult = when (code) {
            ErrorCodes.amountMismatch -> AmountMismatch
            // An exceeded amount limit counts as an invalid amount, and any code not named here
            // becomes UnknownValidationProblem.
            ErrorCodes.invalidAmount, ErrorCodes.amountLimitExceeded -> InvalidAmount
            ErrorCodes.invalidCurrency -> InvalidCurrency
            ErrorCodes.invalidCountry -> InvalidCountry
            ErrorCodes.merchantNotFound -> MerchantNotFound
            else -> UnknownValidationProblem
        }
    }
}
