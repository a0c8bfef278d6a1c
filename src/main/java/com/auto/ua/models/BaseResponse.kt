package com.auto.ua.models

/** Base of the UA back end's answers; status 503 means the session task is stale, 403 that the user is banned. */
open class BaseResponse(val status: Int = 200) {
    fun isUnavailable() = status == 503

    fun isBanned() = status == 403
}
