package com.yandex.pay.core.network

import dto.ApiResponse
import dto.UserInfoData

/** Checks a back end answer: a missing one is an error. */
internal object ResponseChecks {
    fun check(response: ApiResponse<*>?): ApiResponse<*> = requireNotNull(response) { "No response" }
}

/** Receives the user's info. */
internal interface UserInfoCallback {
    fun payload(): ApiResponse<UserInfoData>?
}
