/*
 * API failure carrying the response status, the numeric code and an optional error description.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.YSError

open class APIError(val status: String,
                    val code: Int,
                    val desc: ErrorCodes?,
                    message: String = "Unknown API Error") : YSError(message) {
    companion object {
        /**
         * True when the code is outside 200–299 or the status is not "success"; e.g. code 200 with
         * status "fail" is an error.
         */
        @JvmStatic fun isErrorResponse(status: String, code: Int): Boolean {
            return code > 299 || code < 200 || status != "success"
        }
    }
}
