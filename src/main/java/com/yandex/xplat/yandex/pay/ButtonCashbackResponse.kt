/*
 * Parses the button cashback response. The base status and code are read first, and then the
 * string at data.category becomes the cashback value.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.parseJsonItem

class ButtonCashbackResponse(
    status: String,
    code: Int,
    val cashback: String
) : BaseResponse2(
    status, code) {

    companion object {
        @JvmStatic fun fromJSONItem(json: Response2): ParseResult<ButtonCashbackResponse> {
            val baseResponse = BaseResponse2.fromJson(json)
            // flatMap skips the body parse when the base parse failed, so that failure is returned
            // as is.
            return baseResponse.flatMap { baseResponse ->
                parseJsonItem(json) { json ->
                    val category = json.asObject()
                        .get("data")
                        .asObject()
                        .get("category")
                        .asPrimitive().asString()

                    ButtonCashbackResponse(
                        status = baseResponse.status,
                        code = baseResponse.code,
                        cashback = category
                    )
                }
            }
        }
    }

}
