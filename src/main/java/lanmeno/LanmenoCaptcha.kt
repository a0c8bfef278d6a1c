package lanmeno

/** A GIBDD captcha as the check service hands it out: its token, its picture, and the request step (id). */
data class LanmenoResponse(val id: Int = 0, val token: String = "", val word: String = "", val image: String? = null, val text: String? = null)

/** A GIBDD check waiting for its captcha: the captcha with the plate (vin) and the STS it is for. */
data class LanmenoRequest(val lanmenoResponse: LanmenoResponse, val vin: String, val sts: String)

/** The user's answer to a captcha (the "captcha" param): the captcha's token and id, and the word typed. */
data class CaptchaResponse(val id: String = "", val token: String = "", val word: String = "")
