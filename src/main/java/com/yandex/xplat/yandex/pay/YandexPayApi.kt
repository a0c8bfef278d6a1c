/*
 * Sends typed payment requests over an HttpClient and turns each raw reply into a parsed response
 * object. Every method takes one path: network.request issues the call, flatThen hands the raw
 * response to responseProcessor.extractResponse with an operation label and a fromJSONItem parser,
 * and that promise is passed through track on a per-operation events object from
 * RequestFactory.instance. The two constructor dependencies are the only state, shared by all
 * calls.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.HttpClient
import com.yandex.xplat.common.Promise

/**
 * The class and all methods are open so single calls can be overridden, and responseProcessor is
 * internal so callbacks in this module can reuse it through api.
 */
open class YandexPayApi(
    private val network: HttpClient,
    internal val responseProcessor: ResponseProcessor
) {

    open fun checkout(request: CheckoutRequest): Promise<PayCheckoutResponse> {
        // track receives the whole chain, covering both the network call and the parsing step.
        return RequestFactory.instance.events().checkout().track(
            network.request(request).flatThen { response ->
                responseProcessor.extractResponse("Checkout", response) { json ->
                    PayCheckoutResponse.fromJSONItem(json)
                }
            }
        )
    }

    open fun loadUserProfile(request: UserProfileRequest): Promise<UserProfileResponse> =
        RequestFactory.instance.events().userProfile().track(
            network.request(request).flatThen { response ->
                responseProcessor.extractResponse("UserProfile", response) { json ->
                    UserProfileResponse.fromJSONItem(json)
                }
            }
        )

    open fun syncUserCard(request: SyncUserCardRequest): Promise<SyncUserCardResponse> =
        RequestFactory.instance.events().sync().track(
            network.request(request).flatThen { response ->
                responseProcessor.extractResponse("SyncUserCard", response) { json ->
                    SyncUserCardResponse.fromJSONItem(json)
                }
            }
        )

    open fun userCards(request: UserCardsRequest): Promise<UserCardsResponse> =
        RequestFactory.instance.events().cards().track(
            network.request(request).flatThen { response ->
                responseProcessor.extractResponse("UserCards", response) { json ->
                    UserCardsResponse.fromJSONItem(json)
                }
            }
        )

    open fun validate(request: ValidateRequest): Promise<ValidateResponse> =
        RequestFactory.instance.events().validate().track(
            network.request(request).flatThen { response ->
                responseProcessor.extractResponse("Validate", response) { json ->
                    ValidateResponse.fromJSONItem(json)
                }
            }
        )
}
