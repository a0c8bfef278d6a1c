package ru.tordalia.lanrano.ui.lanmeno.vm

import com.tormenia.models.FitAuthCaptchaResponse

/** What the report screen must do for the FIT sign-in: show its captcha. */
sealed class HomeActionHandler {
    data class Captcha(val response: FitAuthCaptchaResponse) : HomeActionHandler()
}
