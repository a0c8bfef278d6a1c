package report

/** The user's answer to a source's captcha: the captcha's id and the typed text. */
data class CaptchaAnswer(val id: String, val answer: String)
