/*
 * Wraps Diehard card binding in one entry point. The constructor uses the testing flag to pick
 * URLs and cipher keys from Android resources, builds two HTTP clients that share one serializer,
 * and wires a Diehard backend API and a mobile API into a CardBindingService. bind hands each card
 * to that service, forwards challenge events only while it reports polling, and turns its outcome
 * into a Result. cancel and isActive just delegate to the same service.
 */
package com.yandex.xplat.yandex.pay.diehard

import android.content.res.Resources
import com.yandex.pay.core.BoolResources
import com.yandex.pay.core.CipherKeys
import com.yandex.pay.core.IntResources
import com.yandex.pay.core.StringResources
import com.yandex.pay.core.utils.AuthorizationException
import com.yandex.xplat.common.ChallengeUri
import com.yandex.xplat.common.DefaultNetwork
import com.yandex.xplat.common.LanmenoModeLoader
import com.yandex.xplat.common.HttpClient
import com.yandex.xplat.common.HomeMenuItem
import com.yandex.xplat.common.Serializer
import com.yandex.xplat.common.resolve
import com.yandex.xplat.yandex.pay.Card
import com.yandex.xplat.yandex.pay.CardBindingServiceError
import com.yandex.xplat.yandex.pay.CardBindingServiceErrorCode
import com.yandex.xplat.yandex.pay.ClientPlatform
import com.yandex.xplat.yandex.pay.HistorySource
import com.yandex.xplat.yandex.pay.MobileBackendApi
import com.yandex.xplat.yandex.pay.NetworkInterceptor
import com.yandex.xplat.yandex.pay.PassportAuthorization
import com.yandex.xplat.yandex.pay.cardbinding.CardBindingService
import com.yandex.xplat.yandex.pay.cardbinding.DefaultCardDataCipher
import auth.isUnauthorized
import shared.HomeItem
import shared.urlNormalized
import java.net.URL

class DiehardApi constructor(token: String, uid: String, resources: Resources, networkConfig: LanmenoModeLoader, testing: Boolean) {
    private val serializer: Serializer = HomeMenuItem()

    /**
     * Normalized string form of the base URL, shared by the mobile API and the card binding
     * service.
     */
    private val baseUrl = readUrl(resources, testing, StringResources.baseUrlTesting, StringResources.baseUrlProduction)

    fun isActive(): Boolean {
        return cardBindingService.isPolling()
    }

    /**
     * Returns a raw URL object for the HTTP clients, while readUrl applies urlNormalized and
     * returns a string; for example, testing=true reads testingId and false reads productionId.
     */
    private fun getUrl(resources: Resources, testing: Boolean, testingId: Int, productionId: Int): URL {
        return URL(StringResources.url(resources, if (!testing) { productionId } else { testingId }))
    }

    private fun readUrl(resources: Resources, testing: Boolean, testingId: Int, productionId: Int): String {
        return StringResources.url(resources, if (!testing) { productionId } else { testingId }).urlNormalized
    }

    private val network: HttpClient = DefaultNetwork(
        getUrl(resources, testing, StringResources.diehardUrlTesting, StringResources.diehardUrlProduction),
        networkConfig,
        serializer
    )

    private val secondaryNetwork: HttpClient = DefaultNetwork(
        getUrl(resources, testing, StringResources.mobileApiUrlTesting, StringResources.mobileApiUrlProduction),
        networkConfig,
        serializer
    )

    private val backendApi = DiehardBackendApi.create(network, serializer, token)

    private val mobileApi = MobileBackendApi.create(
        secondaryNetwork,
        serializer,
        baseUrl, {
            // Wrapped in a lambda, so the interceptor is built from this token and uid only when
            // the mobile API invokes it.
            resolve(NetworkInterceptor.create(token, uid))
        },
        ClientPlatform.ANDROID,
        resources.getString(StringResources.mobileApiVersion),
        resources.getBoolean(BoolResources.mobileApiFlag),
        token
    )

    /**
     * Kotlin initializes properties in textual order, so this must stay below baseUrl, mobileApi
     * and backendApi, or it would receive them before they are set.
     */
    private val cardBindingService = CardBindingService(
        PassportAuthorization(token, null),
        baseUrl,
        serializer,
        DefaultCardDataCipher(if (testing) { CipherKeys.Testing } else { CipherKeys.Production }, resources),
        mobileApi,
        backendApi,
        resources.getInteger(IntResources.cardBindingSetting)
    )

    fun cancel() {
        cardBindingService.cancelPolling()
    }

    fun bind(card: Card, challengeCallback: HistorySource, completion: (Result<HomeItem?>) -> Unit) {
        // Wrapper that drops challenge events whenever the service is no longer polling, so the
        // caller's callback sees none of them once polling stops.
        cardBindingService.bindCard(card, object : HistorySource {
            override fun onChallengeResult(success: Boolean) {
                if (isActive()) {
                    challengeCallback.onChallengeResult(success)
                }
            }

            override fun onChallengeUri(uri: ChallengeUri) {
                if (isActive()) {
                    challengeCallback.onChallengeUri(uri)
                }
            }
        }).onSuccess {
            // A successful binding is converted to a HomeItem built from its bindingData.
            completion(Result.success(HomeItem.from(it.bindingData)))
        }.onError {
            completion(

                when {
                    it is CardBindingServiceError && it.code == CardBindingServiceErrorCode.cancelled -> {
                        Result.success(null)
                    }
                    it.isUnauthorized() -> {
                        Result.failure(AuthorizationException("Unauthorized"))
                    }
                    else -> {
                        Result.failure(it)
                    }
                }

            )
        }
    }
}
