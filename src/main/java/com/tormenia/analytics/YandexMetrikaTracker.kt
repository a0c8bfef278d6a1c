/*
 * Sends analytics and revenue to AppMetrica. Constructing the tracker activates the SDK at once,
 * using the device id as the profile id. Later calls forward events, purchases and purchase
 * errors. A purchase SKU is matched against SaleRouter SKUs and repository event names to choose a
 * success event and an in-app notification. Purchase reporting is gated by a persisted flag, and
 * the repository and notification service come from provider lambdas called on each use.
 */
package com.tormenia.analytics

import core.DeviceIdProvider
import persistence.PersistentStorage
import repository.PaymentRepository

import android.app.Application

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.Revenue

import java.util.Currency

import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.notifications.AppNotificationsService

import billing.SaleRouter

import logging.Logger

class YandexMetrikaTracker(
  private val ctx: Application,
  private val apiKey: String,
  private val billingTools: SaleRouter,
  storage: PersistentStorage,
  private val deviceIdProvider: DeviceIdProvider,
  private val appNotificationsService: () -> AppNotificationsService,
  private val billingRepositoryProvider: () -> PaymentRepository
) : ExtAnalyticsInteractor {

  /**
   * The persisted flag defaults to true and gates both purchase methods, but not plain events.
   */
  private val debugEnabled = storage.boolean("debug:yandex:metrika", true)

  /**
   * Activation runs during construction, so events can be reported as soon as the tracker exists.
   */
  init {
    initAnalytics()
  }

  /**
   * Only the yandex flag is checked; the buffer is flushed right after each event instead of
   * waiting for a batch.
   */
  override fun trackEvent(event: String, extras: Map<String, Any?>, yandex: Boolean, app: Boolean) {
    if (yandex) {
      Logger.log("Track yandex event: $event ${extras.entries.joinToString(",") { (k, v) -> "$k=$v" }}")
      AppMetrica.reportEvent(event, extras)
      AppMetrica.sendEventsBuffer()
    }
  }

  override fun trackPurchase(sku: String, recenue: Double, currency: String, data: String, signature: String, payload: String) {
    if (debugEnabled.get()) {
      // For example, "pro_quasavia" becomes "pro" for matching, while the revenue record keeps the
      // original sku.
      val purchaseSku = sku.replace("_quasavia", "")
      // Unmatched SKUs send no event or notification, but revenue is still reported below.
      getEventInfo(purchaseSku)?.let { event(it, recenue.toString()) }
      AppMetrica.reportRevenue(
        // AppMetrica takes the price in micros
        Revenue.newBuilder(Math.round(recenue * 1_000_000), Currency.getInstance(currency)).withProductID(sku).withQuantity(1)
          .withPayload(payload)
          .withReceipt(
            Revenue.Receipt.newBuilder().withData(data)
              .withSignature(signature).build()
          ).build()
      )
    }
  }

  /**
   * SKUs are checked in order: month, six-month, survey, then the literal "kartoteka". Only the
   * last one sets the flag for the kartoteka notification.
   */
  private fun getEventInfo(purchaseSku: String): Info? {
    val billingRepository = billingRepositoryProvider()
    return when {
      purchaseSku.contentEquals(billingTools.monthSku()) -> Info(billingRepository.monthEventName(), billingRepository.getAnalyticsParams(), false)
      purchaseSku.contentEquals(billingTools.sixMonthSku()) -> Info(billingRepository.sixMonthEventName(), billingRepository.getAnalyticsParams(), false)
      purchaseSku.contentEquals(billingTools.surveySku()) -> Info("survey_subs_view_promo_sub", mapOf("state" to "1w_sub_buy_success"), false)
      purchaseSku.contentEquals("kartoteka") -> Info("kartoteka_buy_success", emptyMap(), kartoteka = true)
      else -> null
    }
  }

  override fun trackPurchaseError(sku: String, revenue: Double, currency: String) {
    if (debugEnabled.get()) {
      // Unlike trackPurchase, the sku is matched as given, without stripping the _quasavia
      // suffix.
      val event = when (sku) {
        billingTools.monthSku() -> "1m_sub_error"
        billingTools.sixMonthSku() -> "6m_sub_error"
        else -> null
      }
      // The error event carries the amount under "value" as a string.
      event?.run { AppMetrica.reportEvent(this, mapOf("value" to revenue.toString())) }
    }
  }

  override fun trackPaywall() {
    trackEvent("paywall")
  }

  /**
   * Revenue auto-tracking is turned off, so revenue reaches AppMetrica only through trackPurchase.
   */
  override fun initAnalytics() {
    val deviceId = deviceIdProvider.deviceId()
    Logger.log("DeviceId $deviceId")
    AppMetrica.activate(ctx, AppMetricaConfig
      .newConfigBuilder(apiKey)
      .withLogs()
      .withUserProfileID(deviceId)
      .withRevenueAutoTrackingEnabled(false)
      .withDataSendingEnabled(true)
      .build()
    )
    AppMetrica.enableActivityAutoTracking(ctx)
  }

  /**
   * The revenue string is written under "value" and replaces any parameter with that name from the
   * repository.
   */
  private fun event(eventInfo: Info, revenue: String) {
    val (eventName, eventParams, showKartotekaMessage) = eventInfo
    trackEvent(eventName, eventParams.toMutableMap().apply { put("value", revenue) })
    if (showKartotekaMessage) {
      appNotificationsService().notifyKartotekaActivated()
    } else {
      appNotificationsService().notifyProSubscriptionActivated()
    }
  }

  /**
   * The fields are read in declaration order by the destructuring in event.
   */
  private data class Info(
    val first: String,
    val second: Map<String, String>,
    val kartoteka: Boolean
  )
}
