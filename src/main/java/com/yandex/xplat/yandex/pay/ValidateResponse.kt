/*
 * Wraps a response that carries only a status and a code, so map is enough: nothing beyond what
 * BaseResponse2 parses is decoded.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSError

open class ValidateResponse(status: String, code: Int) : BaseResponse2(status, code) {
    companion object {

        @Throws(YSError::class)
        fun fromJSONItem(json: Response2): ParseResult<ValidateResponse> {

            return BaseResponse2.fromJSON(json).map { baseResponse -> ValidateResponse(baseResponse.status, baseResponse.code) }
        }
    }
}
