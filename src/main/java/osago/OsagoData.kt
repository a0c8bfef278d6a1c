package osago

/** The OSAGO (RSA) source's answer: the plate number the policy names. */
data class OsagoData(val number: String? = null)
