package osago

import com.google.gson.annotations.JsonAdapter
import com.tormenia.api.ru.OsagoApiResponseSerializer

/** The OSAGO API's answer (the insurers' union check): the policy records found for the car. */
@JsonAdapter(OsagoApiResponseSerializer::class)
data class OsagoApiResponse(val items: List<OsagoApiResponseItem>) {
    /** Whether every record came from a check whose captcha was accepted. */
    fun isValidCaptcha() = items.all { it.validCaptcha }
}

/** One policy record of the check. */
data class OsagoApiResponseItem(
    val bodyNumber: String?,
    val chassisNumber: String?,
    val licensePlate: String?,
    val vin: String?,
    val policyUnqId: String?,
    val validCaptcha: Boolean,
    val errorMessage: String?,
    val errorId: Long,
    val warningMessage: String?,
)
