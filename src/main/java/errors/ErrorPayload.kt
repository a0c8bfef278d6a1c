package errors

import com.yandex.pay.core.data.ValidationResult
import common.Text

/** An error that the pay sheet shows. */
abstract class ErrorPayload {
    /** The back end refused the order. */
    class Validation(val payload: ValidationErrorPayload) : ErrorPayload()

    /** A payment or card step failed; [text] tells how. */
    class PayStateValue(val text: Text, val cause: Throwable?) : ErrorPayload()

    class Other(val cause: Throwable?) : ErrorPayload()
}

class ValidationErrorPayload(val validationResult: ValidationResult) {
    val message: String get() = validationResult.name
}
