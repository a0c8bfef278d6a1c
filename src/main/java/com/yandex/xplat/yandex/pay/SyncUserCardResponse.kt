/*
 * Parses a card sync reply: BaseResponse2.fromJson reads the status and code, then the "data"
 * object is parsed as a UserCard.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSResult
import com.yandex.xplat.common.parseJsonItem

open class SyncUserCardResponse(
    status: String,
    code: Int,
    val card: UserCard
): BaseResponse2(
    status,
    code
) {
    companion object {
        @kotlin.jvm.JvmStatic
        fun fromJSONItem(json: Response2): YSResult<SyncUserCardResponse> {
            return BaseResponse2.fromJson(json).flatMap {
                baseResponse -> parseJsonItem(json) {
                    item -> val dataJson = item.asObject().getItem("data").asObject()
                    SyncUserCardResponse(
                        baseResponse.status,
                        baseResponse.code,
                        UserCard.fromJSONItem(dataJson).getOrThrow()
                    )
                }
            }
        }
    }
}
