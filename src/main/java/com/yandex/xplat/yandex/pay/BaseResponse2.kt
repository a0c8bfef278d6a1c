package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.parseJsonItem

/**
 * Status and code of a pay back end answer. An answer that is not a success (see
 * [APIError.isErrorResponse]) fails as an [APIError] carrying the answer's message and, when the
 * message names one, its [ErrorCodes] value.
 */
open class BaseResponse2(val status: String, val code: Int) {
    companion object {
        @JvmStatic
        fun fromJsonItem(item: Response2): ParseResult<BaseResponse2> = parseJsonItem(item) { json ->
            val obj = json.asObject()
            val status = obj.getString("status")
            val code = obj.getInt("code")
            if (APIError.isErrorResponse(status, code)) {
                val message = obj.getStringOrNull("message")
                throw APIError(status, code, ErrorCodes.values().firstOrNull { it.name == message }, message ?: "Unknown API Error")
            }
            BaseResponse2(status, code)
        }

        @JvmStatic
        fun fromJson(item: Response2): ParseResult<BaseResponse2> = fromJsonItem(item)

        @JvmStatic
        fun fromJSON(item: Response2): ParseResult<BaseResponse2> = fromJsonItem(item)
    }
}
