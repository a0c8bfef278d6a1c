/*
 * Wraps a payment backend client so that callers get Kotlin Result callbacks. The init block
 * builds one network client from the environment's base URL and the given config, then creates an
 * API bound to the token. Each request method sends one request, maps the response to a model type
 * and hands the outcome to its completion inside resultsRunner.post, so callbacks run wherever
 * that runner posts them rather than in the promise callback. Errors become throwables, except in
 * validate, where API errors that are not common errors become a successful ValidationResult. The
 * nested handler classes do the same posting for cashback and readiness responses.
 */
package com.yandex.pay.core

import com.yandex.pay.core.data.ValidationResult
import com.yandex.xplat.common.DefaultNetwork
import com.yandex.xplat.common.LanmenoModeLoader
import com.yandex.xplat.common.RequestSettings
import com.yandex.xplat.common.YSError
import com.yandex.xplat.yandex.pay.APIError
import com.yandex.xplat.yandex.pay.ButtonCashbackResponse
import com.yandex.xplat.yandex.pay.CheckoutRequest
import com.yandex.xplat.yandex.pay.IsReadyToPayResponse
import com.yandex.xplat.yandex.pay.PayCheckoutResponse
import com.yandex.xplat.yandex.pay.SyncUserCardRequest
import com.yandex.xplat.yandex.pay.SyncUserCardResponse
import com.yandex.xplat.yandex.pay.UserCardsRequest
import com.yandex.xplat.yandex.pay.UserCardsResponse
import com.yandex.xplat.yandex.pay.UserProfileRequest
import com.yandex.xplat.yandex.pay.UserProfileResponse
import com.yandex.xplat.yandex.pay.ValidateRequest
import com.yandex.xplat.yandex.pay.YandexPayApi
import com.yandex.xplat.yandex.pay.YandexPayClient
import util.ResultsRunner
import util.isCommonError
import util.toThrowable
import java.net.URL
import model.Avatar
import model.BankCard
import model.CheckoutResult
import model.KartotekaHistoryItem
import model.MerchantDetails

/**
 * The token is read only in init, so a different token needs a new instance, while merchantDetails
 * is sent with every checkout and validate request.
 */
class XPlatApi(
    token: String,
    networkConfig: LanmenoModeLoader,
    yandexPayEnvironment: YandexPayEnvironment,
    private val merchantDetails: MerchantDetails,
    private val resultsRunner: ResultsRunner,
) {
    private val yandexPayClient: YandexPayClient
    private val yandexPayApi: YandexPayApi

    init {
        // One RequestSettings instance is passed to both the network and the client, so the two
        // share the same settings object.
        val xplatRequestSettings = RequestSettings()
        yandexPayClient = YandexPayClient(
            DefaultNetwork(
                URL(yandexPayEnvironment.baseUrl),
                networkConfig,
                xplatRequestSettings
            ), xplatRequestSettings
        )
        // Created once here and reused by every request method below.
        yandexPayApi = yandexPayClient.createApi(token, null)
    }

    fun checkout(
        cardId: String,
        paymentSheet: KartotekaHistoryItem,
        completion: (Result<CheckoutResult>) -> Unit,
    ) {
        // The request combines the card id, the merchant details fixed at construction and the
        // payment sheet converted by toXplat.
        yandexPayApi.checkout(CheckoutRequest(cardId, merchantDetails, paymentSheet.toXplat()))
            .then { response: PayCheckoutResponse ->
                resultsRunner.post {
                    completion.invoke(Result.success(CheckoutResult.fromResponse(response)))
                }
            }.catch { error: YSError ->
                resultsRunner.post {
                    completion.invoke(Result.failure(error.toThrowable()))
                }
            }
    }

    fun getUserCards(completion: (Result<List<BankCard>>) -> Unit) {
        yandexPayApi.userCards(UserCardsRequest())
            .then { response: UserCardsResponse ->
                resultsRunner.post {
                    // Every card is mapped one by one, so an empty response gives a success
                    // holding an empty list, not a failure.
                    completion(Result.success(response.cards.map { BankCard.fromUserCard(it) }))
                }
            }
            .catch { error: YSError ->
                resultsRunner.post {
                    completion(Result.failure(error.toThrowable()))
                }
            }
    }

    fun loadAvatar(completion: (Result<Avatar.Urls>) -> Unit) {
        yandexPayApi.loadUserProfile(UserProfileRequest())
            .then { response: UserProfileResponse ->
                resultsRunner.post {
                    completion(Result.success(Avatar.fromProfile(response)))
                }
            }
            .catch { error: YSError ->
                resultsRunner.post {
                    completion(Result.failure(error.toThrowable()))
                }
            }
    }

    /**
     * The single card in the response is converted the same way as the items of getUserCards.
     */
    fun syncUserCard(cardId: String, completion: (Result<BankCard>) -> Unit) {
        yandexPayApi.syncUserCard(SyncUserCardRequest(cardId))
            .then { response: SyncUserCardResponse ->
                resultsRunner.post {
                    completion(Result.success(BankCard.fromUserCard(response.card)))
                }
            }.catch { error: YSError ->
                resultsRunner.post {
                    completion(Result.failure(error.toThrowable()))
                }
            }
    }

    fun validate(
        paymentSheet: KartotekaHistoryItem,
        completion: (Result<ValidationResult>) -> Unit,
    ) {
        yandexPayApi.validate(ValidateRequest(merchantDetails, paymentSheet.toXplat()))
            .then {
                resultsRunner.post {
                    completion.invoke(Result.success(ValidationResult.OK))
                }
            }.catch { error: YSError ->
                resultsRunner.post {
                    // Common errors are reported as failures, the same way the other methods
                    // report them.
                    if (error.isCommonError()) {
                        completion.invoke(Result.failure(error.toThrowable()))
                    } else {
                        // Other API errors are reported as a validation result, not as a failure
                        val codes = (error as? APIError)?.desc
                        completion.invoke(
                            Result.success(
                                codes?.let { ValidationResult.fromErrorCodes(it) }
                                    ?: ValidationResult.UnknownValidationProblem
                            )
                        )
                    }
                }
            }
    }

    /**
     * Holds the outer instance so that the response can reach its private resultsRunner, and the
     * completion is posted there like the other methods' callbacks.
     */
    class ButtonCashbackResponseHandler(
        private val api: XPlatApi,
        private val completion: (Result<String>) -> Unit
    ) {
        fun onResponse(response: ButtonCashbackResponse) {
            api.resultsRunner.post {
                completion.invoke(Result.success(response.cashback))
            }
        }
    }

    /**
     * Reports the error as a failure, using the same toThrowable conversion and the same posting
     * as the request methods.
     */
    class ButtonCashbackErrorHandler(
        private val api: XPlatApi,
        private val completion: (Result<String>) -> Unit
    ) {

        fun onError(error: YSError) {
            api.resultsRunner.post {
                completion.invoke(Result.failure(error.toThrowable()))
            }
        }
    }

    /**
     * Passes only the isReadyToPay flag of the response on to the completion.
     */
    class IsReadyToPayResponseHandler(
        private val api: XPlatApi,
        private val completion: (Result<Boolean>) -> Unit
    ) {
        fun onResponse(response: IsReadyToPayResponse) {
            api.resultsRunner.post {
                completion.invoke(Result.success(response.isReadyToPay))
            }
        }
    }

    /**
     * Reports the error as a failure holding the converted throwable, posted through the outer
     * instance's resultsRunner.
     */
    class IsReadyToPayErrorHandler(
        private val api: XPlatApi,
        private val completion: (Result<Boolean>) -> Unit
    ) {
        fun onError(error: YSError) {
            api.resultsRunner.post {
                completion.invoke(Result.failure(error.toThrowable()))
            }
        }
    }

}
