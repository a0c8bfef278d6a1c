/*
 * Shows immediate notifications when a purchase is activated, and schedules delayed notifications
 * through WorkManager. Each path runs only when the remote config reports it enabled. Immediate
 * notifications log an analytics event, add analytics and action extras to an intent from
 * intentBuilder, wrap it in a PendingIntent and hand it to notificationService. Scheduled
 * notifications build a OneTimeWorkRequest whose input Data carries a title, message, action,
 * analytics label and random id, then pass it to enqueueNotification with a delay from
 * calculateDelaySeconds. Two stored timestamps throttle the paywall and source-error paths, and
 * tags let a later call cancel pending work before it enqueues its own.
 */
package ru.dorlabex.arch.domain.common.notifications

import persistence.PersistentStorage
import config.RemoteConfigInteractor
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.UUID
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.NotificationService
import ru.dorlabex.arch.domain.common.ext.subscribeSafely
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.tordalia.lanrano.R
import logging.Logger

/**
 * The analytics and remote config dependencies are passed as factories and are invoked on every
 * use rather than held as instances.
 */
class AppNotificationsServiceImpl(
    private val ctx: Context,
    private val persistentStorage: PersistentStorage,
    private val workManager: WorkManager,
    private val debug: Boolean,
    private val notificationService: NotificationService,
    private val intentBuilder: IntentBuilder,
    private val extAnalyticsInteractor: () -> ExtAnalyticsInteractor,
    private val remoteConfigInteractor: () -> RemoteConfigInteractor
) : AppNotificationsService {

    /**
     * While this holds 0, schedulePaywallNotification may schedule a reminder; any other value
     * blocks it.
     */
    private val paywallNotificationTime = persistentStorage.longPreference("push:settings:paywall")
    /**
     * Epoch millis of the last queued source-error notification, which drives a 7-day throttle.
     */
    private val sourceNotificationTime = persistentStorage.longPreference("push:settings:source")

    override fun notifyProSubscriptionActivated() {
        if (!remoteConfigInteractor().isEnabled()) {
            return
        }

        // If intentBuilder returns null, nothing is logged or shown.
        intentBuilder.createIntent()?.let { intent ->
            extAnalyticsInteractor().logEvent("push", mapOf("state" to mapOf("sub_activation" to "send")))
            intent.putExtra("extra:notification:analytics", "sub_activation")
            intent.putExtra("extra:notification:action", "home")
            val intentTitle = ctx.getString(R.string.notification_title)

            // Request code 100 is shared with notifyKartotekaActivated. Under FLAG_UPDATE_CURRENT,
            // if the two intents are equal apart from extras, the later call overwrites the extras
            // of the earlier pending intent.
            val requestID = 100
            val pendingIntent = PendingIntent.getActivity(
                ctx, requestID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Empty success and error callbacks are passed, so nothing here reacts to the outcome.
            notificationService.showNotification(
                text = "Версия PRO активирована. Будем держать в курсе обновлений и новых баз данных!",
                title = intentTitle,
                id = null,
                pendingIntent = pendingIntent,
            ).subscribeSafely({}, {})
        }

    }

    override fun notifyKartotekaActivated() {
        if (!remoteConfigInteractor().isEnabled()) {
            return
        }

        // Same flow as notifyProSubscriptionActivated; only the analytics label and the text
        // differ.
        intentBuilder.createIntent()?.let { intent ->
            extAnalyticsInteractor().logEvent("push", mapOf("state" to mapOf("kartoteka_activation" to "send")))
            intent.putExtra("extra:notification:analytics", "kartoteka_activation")
            intent.putExtra("extra:notification:action", "home")
            val intentTitle = ctx.getString(R.string.notification_title)

            val requestID = 100
            val pendingIntent = PendingIntent.getActivity(
                ctx, requestID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            notificationService.showNotification(
                text = "Пакет запросов в картотеку ГИБДД активирован!",
                title = intentTitle,
                id = null,
                pendingIntent = pendingIntent,
            ).subscribeSafely({}, {})
        }
    }

    override fun schedulePaywallNotification() {
        if (!remoteConfigInteractor().isEnabled()) {
            return
        }

        // Outside debug the timestamp is set at once, so the reminder is scheduled once while the
        // stored value stays set. In debug it stays 0, and every call cancels and reschedules.
        if (paywallNotificationTime.value == 0L) {
            if (!debug) {
                paywallNotificationTime.value = System.currentTimeMillis()
            }

            // Pending source-error work is also dropped, so a paywall reminder replaces any queued
            // source notification.
            workManager.cancelAllWorkByTag("paywall")
            workManager.cancelAllWorkByTag("source")
            // Every scheduled kind runs PaywallNotificationJob and differs only by tags, input
            // Data and delay.
            val notificationWorkRequest = OneTimeWorkRequest.Builder(PaywallNotificationJob::class.java)
                .addTag("paywall")
            val data = Data.Builder()
                .putString("title", ctx.getString(R.string.notification_title))
                .putString("message", "Завершите активацию версии PRO, чтобы получить полный отчет об авто")
                .putString("action", "paywall")
                .putString("analytics", "sub_promo")
                .putString("id", UUID.randomUUID().toString())
                .build()
            // The delay is 1 day (86,400 s) in production and 60 s in debug.
            enqueueNotification(
                notificationWorkRequest.setInputData(data),
                "paywall",
                calculateDelaySeconds(1, 0, 1)
            )
        }
    }

    override fun scheduleLaunchNotifications() {
        // The cancel runs before the config check inside scheduleLaunchReminder. When the config
        // is disabled, this still clears pending launch work but adds none.
        workManager.cancelAllWorkByTag("launch")
        // In production the delays are 604,800 s (7 days) and 2,592,000 s (30 days); in debug they
        // are 60 s and 120 s, so the two delay tags stay distinct in both modes.
        scheduleLaunchReminder(calculateDelaySeconds(7, 0, 1))
        scheduleLaunchReminder(calculateDelaySeconds(30, 0, 2))
    }

    fun scheduleLaunchReminder(delay: Long) {
        if (!remoteConfigInteractor().isEnabled()) {
            return
        }

        // The shared "launch" tag is what scheduleLaunchNotifications cancels; the delay tag only
        // distinguishes the two reminders.
        val notificationWorkRequest = OneTimeWorkRequest.Builder(PaywallNotificationJob::class.java)
            .addTag("launch")
            .addTag("launch-$delay")
        val data = Data.Builder()
            .putString("title", ctx.getString(R.string.notification_title))
            .putString(
                "message", "Добавлены новые бесплатные базы данных для проверки авто. Проверь сейчас \uD83D\uDC49"
            )
            .putString("analytics", "new_checks_promo")
            .putString("action", "home")
            .putString("id", UUID.randomUUID().toString())
            .build()
        enqueueNotification(
            notificationWorkRequest.setInputData(data), "launch-$delay", delay
        )
    }

    override fun scheduleSourceErrorNotification(vin: String, source: String) {
        // When the config is disabled, this returns before logging, cancelling or enqueueing
        // anything.
        if (!remoteConfigInteractor().isEnabled()) {
            return
        }

        Logger.info("Track source error $vin $source")
        // Proceeds only if more than 604,800,000 ms (7 days) have passed since the last stored
        // source notification.
        if (System.currentTimeMillis() - sourceNotificationTime.value > TimeUnit.DAYS.toMillis(7)) {
            // The cancel happens before the source is matched, so an unknown source still clears
            // pending source work while leaving the timestamp unchanged.
            workManager.cancelAllWorkByTag("source")
            // Each known source picks its title, message, delay in hours and analytics label;
            // "autoteka" waits 2 hours and the rest wait 24. Any other source yields null.
            val notification = when (source) {
                "history" -> NotifData(
                    title = "История владения $vin",
                    message = "Вчера вам не удалось получить данные истории владения. Сервер ГИБДД восстановил " +
                        "работу \uD83D\uDC49",
                    hours = 24,
                    analytics = "history_error"

                )

                "autoteka" -> NotifData(
                    title = "Данные для $vin",
                    message = "Сегодня вам не удалось получить данные об авто. Сервер ГИБДД восстановил работу \uD83D\uDC49",
                    hours = 2,
                    analytics = "autoteka_error"

                )

                "lanmeno" -> NotifData(
                    title = "Отчет по $vin",
                    message = "Вчера вам не удалось получить данные об авто. Сервер ГИБДД восстановил работу \uD83D\uDC49",
                    hours = 24,
                    analytics = "LANMENO_error"

                )

                "wanted" -> NotifData(
                    title = "Данные угона для $vin",
                    message = "Вчера вам не удалось получить данные об угоне авто. Сервер ГИБДД восстановил работу \uD83D\uDC49",
                    hours = 24,
                    analytics = "wanted_error"

                )

                "aiusdtp" -> NotifData(
                    title = "ДТП для $vin",
                    message = "Вчера вам не удалось получить данные о ДТП. Сервер ГИБДД восстановил работу \uD83D\uDC49",
                    hours = 24,
                    analytics = "accident_error"

                )

                "restricted" -> NotifData(
                    title = "Данные об аресте $vin",
                    message = "Вчера вам не удалось получить данные об аресте авто. Сервер ГИБДД восстановил работу \uD83D\uDC49",
                    hours = 24,
                    analytics = "restrictions_error"

                )

                "diagnostic" -> NotifData(
                    title = "Данные пробега для $vin",
                    message = "Вчера вам не удалось получить данные о пробеге авто. Сервер ГИБДД восстановил работу \uD83D\uDC49",
                    hours = 24,
                    analytics = "diagnostic_error"

                )

                else -> null
            }

            if (notification != null) {
                // The timestamp is set only when a notification is actually queued, which starts
                // the next 7-day window.
                sourceNotificationTime.value = System.currentTimeMillis()
                val notificationWorkRequest = OneTimeWorkRequest.Builder(PaywallNotificationJob::class.java)
                    .addTag("source")
                    .addTag("source-$source")

                // Every source notification uses action "history", whatever the source.
                val data = Data.Builder()
                    .putString("analytics", notification.analytics)
                    .putString("title", notification.title)
                    .putString("message", notification.message)
                    .putString("action", "history")
                    .putString("id", UUID.randomUUID().toString())
                    .build()
                // For example, "history" gives 0 days + 24 h = 86,400 s, "autoteka" gives 7,200 s,
                // and debug gives 60 s.
                enqueueNotification(
                    notificationWorkRequest.setInputData(data),
                    "source-$source",
                    calculateDelaySeconds(0, notification.hours, 1)
                )
            }

        }
    }

    // Debug builds and the debug flag use a delay in minutes instead of days and hours.
    fun calculateDelaySeconds(prodDays: Long, prodHours: Long, debugMinutes: Long): Long {
        // The stored flag is read on each call, so toggling it affects only work enqueued
        // afterwards.
        return if (debug || persistentStorage.booleanPreference("debug:notification:time").value) {
            TimeUnit.MINUTES.toSeconds(debugMinutes)
        } else {
            // For example, arguments (7, 0, 1) give 604,800 + 0 = 604,800 seconds.
            TimeUnit.DAYS.toSeconds(prodDays) + TimeUnit.HOURS.toSeconds(prodHours)
        }
    }

    fun enqueueNotification(
        notificationWorkRequest: OneTimeWorkRequest.Builder,
        tag: String,
        delay: Long
    ) {
        // The tag parameter is used only in this log line; the tags that cancels match were
        // already added to the builder.
        Logger.tag("PaywallNotificationJob").info("queue $tag in $delay")
        // The delay is set on the builder just before build(), so it is fixed at enqueue time.
        workManager.enqueue(notificationWorkRequest.setInitialDelay(delay, TimeUnit.SECONDS).build())
    }

    /**
     * Holds the per-source text, delay in hours and analytics label chosen in
     * scheduleSourceErrorNotification.
     */
    private data class NotifData(
        val title: String,
        val message: String,
        val hours: Long,
        val analytics: String
    )
}
