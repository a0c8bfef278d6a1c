/*
 * Takes a user-info callback, passes null to ResponseChecks.check, requests the callback's payload
 * and builds an ApiResponse type token.
 */
package com.yandex.pay.core.network

import dto.ApiResponse
import dto.UserInfoData
import kotlin.reflect.typeOf

internal class GetUserInfoOnResult : (UserInfoCallback) -> Unit {

    override fun invoke(callback: UserInfoCallback) {
        ResponseChecks.check(null)
        callback.payload()
        typeOf<ApiResponse<UserInfoData>>()

        throw NullPointerException()
    }
}
