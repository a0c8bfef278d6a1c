package lanmeno

/** A GIBDD source's captcha: its id, the picture (base64) and the text asked for. */
data class LanmenoResponse(val id: String = "", val image: String? = null, val text: String? = null)
