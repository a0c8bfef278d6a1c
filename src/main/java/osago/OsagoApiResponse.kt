package osago

import com.google.gson.annotations.JsonAdapter
import com.tormenia.api.ru.OsagoApiResponseSerializer
import ru.tordalia.lanrano.network.OsagoApiResponse as OsagoApiResponseItem

/** The OSAGO API's answer (the insurers' union check): the policy records found for the car (network.OsagoApiResponse each). */
@JsonAdapter(OsagoApiResponseSerializer::class)
data class OsagoApiResponse(val items: List<OsagoApiResponseItem>) {
    /** Whether every record came from a check whose captcha was accepted. */
    fun isValidCaptcha() = items.all { it.validCaptcha }
}
