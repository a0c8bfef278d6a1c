/*
 * Binds a payment card in four chained steps. It serializes the card fields to JSON, encrypts that
 * text, creates a new binding on the diehard backend, asks the mobile backend to verify the
 * binding by its id, and then polls the binding payment status with the returned purchase token.
 * Two pieces of state are shared across calls: the polling session and a cancelled flag. bindCard
 * resets both, cancelPolling sets the flag and stops the session, and each step rejects early once
 * the flag is set.
 */
package com.yandex.xplat.yandex.pay.cardbinding

import com.yandex.xplat.common.CallResult
import com.yandex.xplat.common.FinesPayData
import com.yandex.xplat.common.JsonBuilder
import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.Serializer
import com.yandex.xplat.common.reject
import com.yandex.xplat.yandex.pay.Card
import com.yandex.xplat.yandex.pay.CardBindingServiceError
import com.yandex.xplat.yandex.pay.Deferred
import com.yandex.xplat.yandex.pay.HistorySource
import com.yandex.xplat.yandex.pay.MobileBackendApi
import com.yandex.xplat.yandex.pay.NewCardBindingRequest
import com.yandex.xplat.yandex.pay.NewCardBindingResponse
import com.yandex.xplat.yandex.pay.Payer
import com.yandex.xplat.yandex.pay.PollingConfig
import com.yandex.xplat.yandex.pay.RequestFactory
import com.yandex.xplat.yandex.pay.VerifyBindingRequest
import com.yandex.xplat.yandex.pay.VerifyBindingResponse
import com.yandex.xplat.yandex.pay.diehard.DiehardBackendApi
import com.yandex.xplat.yandex.pay.polling.BindingPollingHandler
import com.yandex.xplat.yandex.pay.polling.PollingHandler
import com.yandex.xplat.yandex.pay.polling.PollingInterval
import com.yandex.xplat.yandex.pay.polling.PollingOptions
import com.yandex.xplat.yandex.pay.polling.PollingSession
import com.yandex.xplat.yandex.pay.polling.startPolling

/**
 * Collaborators are fixed at construction. pollingConfig supplies the polling interval and backoff
 * and falls back to PollingConfig.default() when omitted.
 */
internal class CardBindingService(
  private val payer: Payer,
  private val serviceToken: String,
  private val serializer: Serializer,
  private val cardDataCipher: CardDataCipher,
  private val mobileBackendApi: MobileBackendApi,
  private val diehardBackendApi: DiehardBackendApi,
  private val regionId: Int,
  private val pollingConfig: PollingConfig = PollingConfig.default(),
) {
  /**
   * Null until the first bindCard, so isPolling is false and cancelPolling only sets the flag. The
   * session is handed to PollingOptions so that cancelling it stops a poll already running.
   */
  private var pollingSession: PollingSession? = null
  /**
   * Read at the start of each stage rather than once, so a cancel between two network calls stops
   * the chain at the next stage.
   */
  private var cancelled = false

  /**
   * A fresh session and a cleared flag are set before the chain is built, so a cancel from an
   * earlier binding does not reject this one.
   */
  fun bindCard(card: Card, callback: HistorySource): Promise<ActionListener> {
    pollingSession = PollingSession()
    cancelled = false
    return RequestFactory
      .requests()
      .bindChain()
      .track(bindCardChain(card, callback))
  }

  /**
   * Setting the flag covers stages that have not started yet. Cancelling the session covers a poll
   * that is in progress.
   */
  fun cancelPolling() {
    cancelled = true
    pollingSession?.cancel()
  }

  fun isPolling(): Boolean = pollingSession?.isRunning() == true

  /**
   * Returns a rejected promise without any network call when the payer has no OAuth token or the
   * card fields fail to serialize.
   */
  private fun bindCardChain(card: Card, callback: HistorySource): Promise<ActionListener> {
    if (payer.oAuthToken == null) {
      return reject<ActionListener>(CardBindingServiceError.emptyOAuthTokenError())
    }

    val serializedCard = encryptCardData(card)
    if (serializedCard.isError()) {
      return reject<ActionListener>(serializedCard.getError())
    }

    // the token is read from the payer again once the card data is encrypted
    return cardDataCipher.encrypt(serializedCard.getValue()).flatThen { encryptedCardData ->
      createNewCardBinding(payer.oAuthToken, encryptedCardData)
    }.flatThen { cardBinding ->
      requestBindingVerification(cardBinding)
    }.flatThen { bindingVerification ->
      verifyBinding(bindingVerification, callback)
    }
  }

  /**
   * The parameter named cardDataCipher is the EncryptedCardData result and shadows the field of
   * the same name. Its data and keyId go into the request.
   */
  private fun createNewCardBinding(oAuthToken: String?, cardDataCipher: EncryptedCardData): Promise<NewCardBindingResponse> {
    // Each step rechecks whether cancelPolling was called and rejects as cancelled if so.
    // This check also runs before any request is sent.
    if (cancelled) {
      return reject<NewCardBindingResponse>(CardBindingServiceError.cancelledError())
    }
    val request = NewCardBindingRequest(
      oAuthToken,
      serviceToken,
      cardDataCipher.data,
      cardDataCipher.keyId,
      regionId,
    )
    return RequestFactory
      .requests()
      .newBindingChain()
      .track(diehardBackendApi.newCardBinding(request))
  }

  private fun verifyBinding(
    bindingVerification: VerifyBindingResponse,
    callback: HistorySource,
  ): Promise<ActionListener> {
    if (cancelled) {
      return reject<ActionListener>(CardBindingServiceError.cancelledError())
    }
    RequestFactory
      .requests()
      .resetPolling()
      .report()
    return RequestFactory
      .requests()
      .pollingChain()
      .track(
        performPolling(
          bindingVerification.purchaseToken,
          BindingPollingHandler(callback),
        )
      )
  }

  /**
   * Uses only bindingId from the new-binding response. The resulting purchaseToken feeds
   * performPolling.
   */
  private fun requestBindingVerification(
    cardBinding: NewCardBindingResponse,
  ): Promise<VerifyBindingResponse> {
    if (cancelled) {
      return reject<VerifyBindingResponse>(CardBindingServiceError.cancelledError())
    }
    RequestFactory
      .requests()
      .resetNewCardBinding()
      .report()
    return RequestFactory
      .requests()
      .verifyChain()
      .track(mobileBackendApi.verifyBinding(VerifyBindingRequest(cardBinding.bindingId)))
  }

  /**
   * Each attempt calls checkBindingPayment with the token, and the handler decides from each
   * response whether to continue. A final response with cardId 42 resolves to
   * ActionListener("card-x42").
   */
  private fun performPolling(token: String, pollingHandler: PollingHandler): Promise<ActionListener> {
    if (cancelled) {
      return reject<ActionListener>(CardBindingServiceError.cancelledError())
    }
    val pollingOptions =
      PollingOptions(null, PollingInterval(pollingConfig.interval), pollingConfig.backoffParams, pollingSession)
    return startPolling(
      { diehardBackendApi.checkBindingPayment(Deferred(token)) },
      { pollingHandler.handle(it) },
      pollingOptions,
    ).then { response ->
      ActionListener("card-x${response.cardId}")
    }.flatRecover { error ->
      FinesPayData.log("Check status polling failed: ${error.message}")
      // a cancelled polling is reported as the service's own cancellation error
      reject<ActionListener>(
        if (error.message == "Polling cancelled") {
          CardBindingServiceError.cancelledError()
        } else {
          error
        })
    }
  }

  /**
   * Produces plain JSON text with four keys, cvn, card_number, expiration_year and
   * expiration_month. Encryption happens afterwards in cardDataCipher.encrypt.
   */
  private fun encryptCardData(card: Card): CallResult<String> =
    JsonBuilder()
      .put("cvn", card.cvn)
      .put("card_number", card.number)
      .put("expiration_year", card.year)
      .put("expiration_month", card.month)
      .let(serializer::serialize)
}
