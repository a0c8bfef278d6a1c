package com.tormenia.models.shtraf

import java.io.Serializable

/** The GIBDD fines check's answer: code (200 done, 201 captcha not passed), errorCode, and the fines found. */
data class FinesResponse(val code: Int = 0, val errorCode: Int = 0, val message: String? = null, val data: List<ShtrafItem> = emptyList()) : Serializable {
    /** The older fines screen's names: the error code (404: no such car) and the fines. */
    fun getStatus() = errorCode

    fun getFines() = data
}
