package com.tormenia.models

/** Service-station (FIT) visits of a car; statusCode 404 when there are none; the captcha the service asks for first. */
class FitAutoDataResponse(val items: List<Visit>, val captcha: FitAuthCaptchaResponse? = null) {
    var statusCode: Int = 200

    data class Visit(val date: String, val mileage: Int, val works: String)
}

/** The captcha the FIT service asks for before it answers. */
data class FitAuthCaptchaResponse(val image: String? = null, val token: String? = null)
