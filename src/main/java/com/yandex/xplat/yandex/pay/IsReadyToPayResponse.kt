/*
 * Parses an is-ready-to-pay reply: the base status and code are parsed first, and only then is
 * data.is_ready_to_pay read as a boolean and joined with them.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response
import com.yandex.xplat.common.parseJsonItem

class IsReadyToPayResponse(status: String, code: Int, val isReadyToPay: Boolean) :
        BaseResponse2(status, code) {

    companion object {
        @Throws
        internal fun fromJSONItem(json: Response): ParseResult<IsReadyToPayResponse> =
                BaseResponse2.fromJsonItem(json).flatMap { base ->
                    parseJsonItem(json) { item ->
                        val isReadyToPay =
                                item.asMap().getItem("data").asMap().getBoolean("is_ready_to_pay")

                        IsReadyToPayResponse(base.status, base.code, isReadyToPay)
                    }
                }
    }
}
