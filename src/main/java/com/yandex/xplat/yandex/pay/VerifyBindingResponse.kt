/*
 * Decodes a binding verification reply that holds only a purchase token. Unlike the BaseResponse2
 * subclasses, it reads no status or code and takes "purchase_token" from the top-level object
 * instead of from "data".
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSError
import com.yandex.xplat.common.decodeJsonItem

open class VerifyBindingResponse(purchaseToken: String) {

    val purchaseToken = purchaseToken

    companion object {

        @Throws(YSError::class)
        fun fromJsonItem(item: Response2): ParseResult<VerifyBindingResponse> {

            return decodeJsonItem(item) { json ->
                val purchaseToken = json.castAsObject().getString("purchase_token")

                VerifyBindingResponse(purchaseToken)
            }
        }
    }
}
