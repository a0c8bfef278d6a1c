/*
 * Builds a mobile-backend client by stacking four request interceptors over the HTTP client, then
 * wrapping them with a serializer and an error-response handler in a NetworkService. The
 * constructor is internal and takes a ready NetworkService, so create is where the interceptor
 * chain is assembled. verifyBinding sends its request through that service and parses the reply
 * with VerifyBindingResponse.fromJsonItem.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.HttpClient
import com.yandex.xplat.common.NetworkIntermediate
import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.Serializer

class MobileBackendApi internal constructor(private val networkService: NetworkService) {

    companion object {
        @Throws
        internal fun create(
                network: HttpClient,
                serializer: Serializer,
                serviceToken: String,
                authorizationProvider: () -> Promise<NetworkInterceptor>,
                platform: ClientPlatform,
                version: String,
                forceCVV: Boolean,
                passportToken: String?
        ): MobileBackendApi {
            val requestInterceptor =
                    MobileBackendNetworkInterceptor(authorizationProvider, serviceToken)
            val clientInfoInterceptor = ClientInfoInterceptor(platform, version)
            val cvvInterceptor = ForceCvvInterceptor(forceCVV)
            val authInterceptor = PassportTokenInterceptor(passportToken)
            // Interceptors are listed in this order: backend authorization with the service token,
            // client platform and version, the forced-CVV flag, then the passport token.
            val intermediate =
                    NetworkIntermediate(
                            network,
                            listOf(
                                    requestInterceptor,
                                    clientInfoInterceptor,
                                    cvvInterceptor,
                                    authInterceptor
                            )
                    )

            val responseHandler = ErrorResponseHandler()

            val networkService = NetworkService(intermediate, serializer, responseHandler)

            return MobileBackendApi(networkService)
        }
    }

    /**
     * The parser closure is handed to execute, which yields a promise of the parsed binding
     * response.
     */
    internal fun verifyBinding(request: VerifyBindingRequest): Promise<VerifyBindingResponse> =
            networkService.execute(request) { item -> VerifyBindingResponse.fromJsonItem(item) }
}
