package request

import java.io.Serializable

/** What the user asked the report for. */
data class RequestPayload(
    val vin: String,
    val cynoRia: String? = null,
    val sts: String? = null,
    val link: String? = null,
    val extraData: String? = null,
    val kartoteka: Boolean = false,
) : Serializable
