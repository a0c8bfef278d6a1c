package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.RawResponse

// Turns a raw network response into a parsed cashback response; api must be set before use.
private class ButtonCashbackCallback : (RawResponse) -> Promise<ButtonCashbackResponse> {

    /**
     * Reading api before it is assigned throws UninitializedPropertyAccessException; invoke needs
     * it for responseProcessor.
     */
    lateinit var api: YandexPayApi

    override fun invoke(response: RawResponse): Promise<ButtonCashbackResponse> =
        api.responseProcessor.extractResponse("ButtonCashback", response) { json ->
            ButtonCashbackResponse.fromJSONItem(json)
        }
}
