package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.RawResponse

// Turns a raw network response into a parsed ready-to-pay response; api must be set before use.
private class IsReadyToPayCallback : (RawResponse) -> Promise<IsReadyToPayResponse> {

    /**
     * Reading api before it is assigned throws UninitializedPropertyAccessException; invoke needs
     * it for responseProcessor.
     */
    lateinit var api: YandexPayApi

    override fun invoke(response: RawResponse): Promise<IsReadyToPayResponse> =
        api.responseProcessor.extractResponse("IsReadyToPay", response) { json ->
            IsReadyToPayResponse.fromJSONItem(json)
        }
}
