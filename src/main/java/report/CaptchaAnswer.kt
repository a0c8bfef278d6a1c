package report

/** The user's answer to a source's captcha: the captcha's id and the typed text (the word). */
data class CaptchaAnswer(val id: String, val word: String)
