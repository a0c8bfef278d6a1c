/*
 * Parses the result of checking a card-binding payment. It combines the shared status and 3-D
 * Secure fields with the bound card id and an optional redirect URL.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.parseJsonItem

class CheckBindingPaymentResponse(
    status: String,
    statusCode: String?,
    statusDescription: String?,
    val cardId: String,
    val redirectUrl: String?,
    status3ds: String?) : DiehardStatus3dsResponse(
    status,
    statusCode,
    statusDescription,
    status3ds) {


    companion object {
    @JvmStatic fun fromJsonItem(item: Response2): ParseResult<CheckBindingPaymentResponse> {
      return parseJsonItem(item) { json ->
        val status3DSResponse = DiehardStatus3dsResponse.status3dsFromJsonItem(json).getOrThrow()

        val response = json.asObject()

        // card_id is required, while redirect_3ds_url may be absent and then stays null.
        val cardId = response.getString("card_id")
        val redirectUrl = response.getStringOrNull("redirect_3ds_url")
        val rrn = response.getStringOrNull("rrn")

        CheckBindingPaymentResponse(
                status = status3DSResponse.status,
                statusCode = status3DSResponse.statusCode,
                statusDescription = status3DSResponse.statusDescription,
                cardId = cardId,
                redirectUrl = redirectUrl,
                status3ds = status3DSResponse.status3ds
        )
      }
    }
  }
}
