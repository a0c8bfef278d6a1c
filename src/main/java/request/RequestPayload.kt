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
    // what the searches found on the way: the STS date, the OSAGO and inspection bases, the OSAGO price answer
    val stsDate: String? = null,
    val isFoundInOsago: Boolean = false,
    val inspectionDate: String? = null,
    val osagoJson: String? = null,
) : Serializable {
    /** What the request is shown as: its plate if it has one, else its VIN. */
    fun displayText(): String = cynoRia ?: vin

    fun gosNumber(): String? = cynoRia
}
