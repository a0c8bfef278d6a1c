/*
 * Parses a JSON response into a DiehardStatus3dsResponse: the shared status, status code and
 * description come from DiehardResponse's base parser, and the optional status_3ds string is added
 * on top.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response
import com.yandex.xplat.common.parseJsonItem

open class DiehardStatus3dsResponse
internal constructor(status: String, statusCode: String?, statusDescription: String?, val status3ds: String?):
    DiehardResponse(status, statusCode, statusDescription) {
    companion object {
        @Throws
        internal fun status3dsFromJsonItem(item: Response): ParseResult<DiehardStatus3dsResponse> {
            return parseJsonItem(item) { json ->
                val r = DiehardResponse.baseFromJsonItem(json).getValue()
                DiehardStatus3dsResponse(
                        r.status,
                        r.statusCode,
                        r.statusDescription,
                        json.asMap().tryGetString("status_3ds")
                )
            }
        }
    }
}
