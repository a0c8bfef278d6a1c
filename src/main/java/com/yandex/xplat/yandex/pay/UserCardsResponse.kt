/*
 * Decodes a card list response. BaseResponse2 parses the shared status and code first, and only
 * after that is "data"."cards" turned into UserCard objects, one for each array entry and in the
 * same order.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ArrayUtils
import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSError
import com.yandex.xplat.common.decodeJsonItem

open class UserCardsResponse(status: String, code: Int, cards: MutableList<UserCard>) : BaseResponse2(status, code) {

    val cards = cards

    companion object {

        @Throws(YSError::class)
        fun fromJSONItem(json: Response2): ParseResult<UserCardsResponse> {

            return BaseResponse2.fromJSON(json).flatMap { baseResponse ->
                decodeJsonItem(json) { item ->
                    val data = item.castAsObject().getItem("data").castAsObject()

                    val cards = parseCards(data.getArray("cards"))

                    UserCardsResponse(baseResponse.status, baseResponse.code, cards)
                }
            }
        }

        @Throws(YSError::class)
        private fun parseCards(arr: MutableList<Response2>): MutableList<UserCard> {
            // unwrap turns a failed card result into a thrown error, so one malformed card fails
            // the whole response instead of being skipped.
            return ArrayUtils.map(arr) {
                UserCard.fromJSONItem(it)
                    .unwrap()
            }
        }
    }
}
