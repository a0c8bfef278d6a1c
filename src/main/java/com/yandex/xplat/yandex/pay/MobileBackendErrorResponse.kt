/*
 * Parses a mobile-backend error body: status, code and req_id are read as required fields, and
 * message is read as an optional one.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response
import com.yandex.xplat.common.parseJsonItem

internal class MobileBackendErrorResponse(
        val status: String,
        val code: Int,
        val reqID: String,
        val message: String?
) {
    companion object {
        @Throws
        internal fun fromJsonItem(item: Response): ParseResult<MobileBackendErrorResponse> {
            return parseJsonItem(item) { json ->
                val obj = json.asMap()

                val status = obj.getString("status")
                val code = obj.getInt("code")
                val reqID = obj.getString("req_id")
                // Unlike the other three fields, message is read with tryGetString, so the
                // resulting value may be null.
                val message = obj.tryGetString("message")

                MobileBackendErrorResponse(status, code, reqID, message)
            }
        }
    }
}
