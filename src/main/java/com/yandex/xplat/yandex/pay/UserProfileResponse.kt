/*
 * Decodes a user profile response into a name, a uid and optional avatar URLs, after BaseResponse2
 * has supplied the status and code. "name" and "uid" under "data" are required strings, while the
 * avatar and both of its URLs may be absent.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSError
import com.yandex.xplat.common.decodeJsonItem
import com.yandex.xplat.common.toNullable

open class UserProfileResponse(
    status: String,
    code: Int,
    name: String,
    uid: String,
    hiDpiUrl: String?,
    loDpiUrl: String?,
) : BaseResponse2(status, code) {

    val name = name

    val uid = uid

    val hiDpiUrl = hiDpiUrl

    val loDpiUrl = loDpiUrl

    companion object {

        @Throws(YSError::class)
        fun fromJSONItem(json: Response2): ParseResult<UserProfileResponse> {

            return BaseResponse2.fromJSON(json).flatMap { baseResponse ->
                decodeJsonItem(json) { item ->
                    val data = item.castAsObject().getItem("data").castAsObject()

                    val name = data.getString("name")

                    val uid = data.getString("uid")

                    // tryCastAsObject gives null when the avatar is not an object, so both URLs
                    // then come out null, and an avatar of {"hidpiUrl": "a"} leaves only loDpiUrl
                    // null.
                    val avatar = toNullable(data.getOptionalItem("avatar")?.tryCastAsObject())

                    val hiDpiUrl = toNullable(avatar?.getOptionalString("hidpiUrl"))

                    val loDpiUrl = toNullable(avatar?.getOptionalString("lodpiUrl"))

                    UserProfileResponse(baseResponse.status, baseResponse.code, name, uid, hiDpiUrl, loDpiUrl)
                }
            }
        }
    }
}
