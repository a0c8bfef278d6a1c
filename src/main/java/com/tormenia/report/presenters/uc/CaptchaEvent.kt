package com.tormenia.report.presenters.uc

/** A captcha a source asks the user to solve; refresh when the earlier answer was wrong. */
data class CaptchaEvent(val id: String, val imageData: String?, val imageText: String?, val refresh: Boolean)
