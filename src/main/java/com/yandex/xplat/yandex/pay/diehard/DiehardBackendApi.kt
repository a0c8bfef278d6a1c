/*
 * Typed client for two Diehard backend calls. Each method passes its request to NetworkService
 * together with the matching companion fromJsonItem parser, which turns the reply into a typed
 * promise. create assembles the pipeline: the HTTP client goes inside a NetworkIntermediate that
 * holds a passport token interceptor, and a NetworkService wraps that with DiehardErrorFactory.
 */
package com.yandex.xplat.yandex.pay.diehard

import com.yandex.xplat.common.HttpClient
import com.yandex.xplat.common.NetworkIntermediate
import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.Serializer
import com.yandex.xplat.yandex.pay.CheckBindingPaymentResponse
import com.yandex.xplat.yandex.pay.Deferred
import com.yandex.xplat.yandex.pay.NetworkService
import com.yandex.xplat.yandex.pay.NewCardBindingRequest
import com.yandex.xplat.yandex.pay.NewCardBindingResponse
import com.yandex.xplat.yandex.pay.PassportTokenInterceptor

internal class DiehardBackendApi(private val networkService: NetworkService) {
    fun checkBindingPayment(request: Deferred): Promise<CheckBindingPaymentResponse> {
        return networkService.request(request, CheckBindingPaymentResponse.Companion::fromJsonItem)
    }

    fun newCardBinding(request: NewCardBindingRequest): Promise<NewCardBindingResponse> {
        return networkService.request(request, NewCardBindingResponse.Companion::fromJsonItem)
    }

    companion object {
        @JvmStatic
        fun create(network: HttpClient, serializer: Serializer, passportToken: String?): DiehardBackendApi {
            val intermediate = NetworkIntermediate(
                network,
                listOf(PassportTokenInterceptor(passportToken))
            )
            // Responses that fail are turned into errors by this factory inside NetworkService.
            val errorFactory = DiehardErrorFactory()
            val networkService = NetworkService(intermediate, serializer, errorFactory)
            return DiehardBackendApi(networkService)
        }
    }
}
