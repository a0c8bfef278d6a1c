package kartoteka

/** The card index's access token kept on the device, with its user and expiry ("" when none). */
data class KartotekaToken(val token: String, val userId: String, val expires: String)
