/*
 * Parses a checkout reply into a payment token and payment method details. BaseResponse2.fromJson
 * reads the status and code first. Only if that succeeds is the same JSON parsed again for its
 * "data" object, so the model carries both.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSResult
import com.yandex.xplat.common.parseJsonItem

open class PayCheckoutResponse(
    status: String,
    code: Int,
    val paymentToken: String,
    val paymentMethodType: PaymentMethodTypes,
    val paymentMethodCardLastDigits: String?,
    val paymentCardNetwork: CardNetworks?
): BaseResponse2(
    status,
    code
) {
    companion object {
        @kotlin.jvm.JvmStatic
        fun fromJSONItem(json: Response2): YSResult<PayCheckoutResponse> {
            return BaseResponse2.fromJson(json).flatMap {
                baseResponse -> parseJsonItem(json) {
                    item -> val data = item.asObject().getItem("data").asObject()
                    val paymentToken = data.getString("payment_token")
                    val paymentMethodInfo = data.getItem("payment_method_info").asObject()
                    // The type field is required, while card_last4 and card_network below are
                    // optional and stay null when absent.
                    val paymentMethodType = toPaymentMethodType(paymentMethodInfo.getString("type"))!!
                    val paymentCardLastDigitsRaw = paymentMethodInfo.getStringOrNull("card_last4")
                    val paymentCardNetworkRaw = paymentMethodInfo.getStringOrNull("card_network")
                    // toCardNetworks is called only when card_network is present, so an absent
                    // field gives null without any lookup.
                    val paymentCardNetwork = paymentCardNetworkRaw?.let {
                            raw -> toCardNetworks(raw)
                    }
                    PayCheckoutResponse(
                        baseResponse.status,
                        baseResponse.code,
                        paymentToken,
                        paymentMethodType,
                        paymentCardLastDigitsRaw,
                        paymentCardNetwork
                    )
                }
            }
        }
    }
}
