/*
 * Sends analytics to AppMetrica. The library is activated during construction. Each purchase is
 * mapped by sku to a named event and is also reported as revenue. Payment errors for two skus
 * become error events, and generic events are logged and forwarded. Purchase and error reporting
 * are skipped when debugEnabled reads false.
 */
package ru.tordalia.lanrano

import android.app.Application
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.Revenue
import java.util.Currency
import common.BillingTools
import data.DeviceIdProvider
import data.PaymentRepository
import data.PersistentStorage
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import logging.Logger

class YandexMetrikaTracker(
    private val ctx: Application,
    private val apiKey: String,
    private val billingTools: BillingTools,
    storage: PersistentStorage,
    private val deviceIdProvider: DeviceIdProvider,
    private val billingRepositoryProvider: () -> PaymentRepository
) : ExtAnalyticsInteractor {

    init {
        // This runs before debugEnabled is initialized, because Kotlin runs initializers in
        // declaration order. It is fine here because initMetrica reads only constructor
        // properties.
        initMetrica()
    }

    private data class Info(
        val first: String,
        val second: Map<String, String>,
        val kartoteka: Boolean
    )

    private val debugEnabled = storage.value("debug:yandex:metrika", true)

    override fun trackPurchase(
        sku: String,
        recenue: Double,
        currency: String,
        data: String,
        signature: String,
        payload: String
    ) {
        val repository = billingRepositoryProvider()
        if (!debugEnabled.get()) return
        /**
         * The _quasavia suffix is removed only for matching; the raw sku still goes to the
         * revenue report.
         */
        val cleanSku = sku.replace("_quasavia", "")
        /**
         * Chooses the event name and parameters by sku. For example, if oneMonthSku() returned
         * "m1", then "m1_quasavia" takes the repository's month event and paymentParams. A sku
         * that matches nothing sends no event, but its revenue is still reported.
         */
        val info: Info? = when {
            cleanSku.contentEquals(billingTools.oneMonthSku()) -> Info(
                first = repository.monthSubscription(),
                second = repository.paymentParams(),
                kartoteka = false
            )
            cleanSku.contentEquals(billingTools.sixMonthSku()) -> Info(
                first = repository.sixMonthSubscription(),
                second = repository.paymentParams(),
                kartoteka = false
            )
            cleanSku.contentEquals(billingTools.oneWeekSku()) -> Info(
                "survey_subs_view_promo_sub",
                mapOf("state" to "1w_sub_buy_success"),
                false
            )
            cleanSku.contentEquals(billingTools.sevenDaySku()) -> Info(
                "7d_sub_view",
                mapOf("state" to "7d_sub_buy_success"),
                false
            )
            cleanSku.contentEquals("kartoteka") -> Info(
                "kartoteka_buy_success",
                emptyMap(), true
            )
            else -> null
        }

        info?.let {
            // A mutable copy lets the amount be added under "value" without touching the
            // repository's map. If "value" is already present, it is overwritten.
            trackEvent(it.first, it.second.toMutableMap().apply {
                put("value", recenue.toString())
            })
        }
        /**
         * Revenue is passed in millionths of a currency unit, so 4.99 becomes 4990000. The cast
         * truncates, so 0.1234567 becomes 123456. Currency.getInstance throws for an unrecognized
         * code.
         */
        AppMetrica.reportRevenue(
            Revenue.newBuilder(
                (recenue * 1000000).toLong(), Currency.getInstance(currency)
            ).withProductID(sku).withQuantity(1).withPayload(payload)
                .withReceipt(Revenue.Receipt.newBuilder().withData(data).withSignature(signature).build())
                .build()
        )
    }

    override fun trackEvent(
        event: String,
        extras: Map<String, Any>,
        yandex: Boolean,
        app: Boolean
    ) {
        // The event is logged and reported only when yandex is true. For the log, extras are
        // joined as key=value pairs.
        if (yandex) {
            Logger.log("Track yandex event: $event ${extras.keys.joinToString(",") { "$it=${extras[it]}" }}")
            AppMetrica.reportEvent(event, extras)
        }
    }

    override fun trackPaymentError(sku: String, revenue: Double, currency: String) {
        if (!debugEnabled.get()) return

        // Only the one-month and six-month skus produce an error event. Any other sku is ignored.
        when (sku.replace("_quasavia", "")) {
            billingTools.oneMonthSku() -> AppMetrica.reportEvent(
                "1m_sub_error",
                mapOf("value" to revenue.toString())
            )
            billingTools.sixMonthSku() -> AppMetrica.reportEvent(
                "6m_sub_error",
                mapOf("value" to revenue.toString())
            )
        }
    }

    override fun initMetrica() {
        val deviceId = deviceIdProvider.deviceId()
        Logger.log("DeviceId $deviceId")
        // Revenue auto tracking is off, so the manual report in trackPurchase is the only revenue
        // path. The device id also serves as the user profile id.
        val config = AppMetricaConfig.newConfigBuilder(apiKey)
            .withLogs()
            .withUserProfileID(deviceId)
            .withRevenueAutoTrackingEnabled(false)
            .withDataSendingEnabled(true)
            .build()

        AppMetrica.activate(ctx, config)
        AppMetrica.enableActivityAutoTracking(ctx)
    }

    override fun trackPaywallView() {
        trackEvent("paywall")
    }
}
