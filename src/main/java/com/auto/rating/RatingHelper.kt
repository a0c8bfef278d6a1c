/*
 * Decides when to ask for an app rating and shows the prompt. A persisted timestamp under
 * "rating_open" records when the user was sent to the store page, with 0L meaning never, and the
 * gating and observing methods all read it. showRatingDialog either shows a custom dialog driven
 * by the remote ratingType, when isHuaweiStore() is true, or hands off to RatingService. A
 * positive click goes through openMarketRating, which stamps the time before opening the store.
 */
package com.auto.rating

import billing.BillingTools
import config.RemoteConfigInteractor
import persistence.PersistentStorage
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.auto.update.MarketOpener
import com.tormenia.dialogs.DialogButtonListener
import com.tormenia.dialogs.DialogConfig
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CustomCondition
import ru.tordalia.lanrano.utils.DialogUtils

class RatingHelper(
    private val ctx: Context,
    private val prefs: PersistentStorage,
    private val remoteConfigProvider: RemoteConfigInteractor,
    val analyticsHandler: AnalyticsInteractor,
    private val billingTools: BillingTools,
    private val marketOpener: MarketOpener,
    private val ratingService: RatingService,
    private val sessionNumberProvider: Preferences,
    private val custom: CustomCondition,
) {

    /**
     * Holds epoch milliseconds from System.currentTimeMillis; the 0L default means the store page
     * was never opened from here.
     */
    private val ratingOpenedAt = prefs.long("rating_open", 0L)
    val ratingOpenTime get() = ratingOpenedAt.get()

    fun shouldRequestRating(): Boolean {
        val sessionCounter = sessionNumberProvider.sessionNumber()
        // True only on sessions 3 and 5 and only until the first stamp, e.g. session 4, or session
        // 5 after a stamp, gives false.
        return ratingOpenedAt.get() == 0L && (sessionCounter == 3 || sessionCounter == 5)
    }

    fun isRatingAllowed(): Boolean {
        // All three checks must pass; the session must exceed the remote threshold, so a threshold
        // of 2 allows session 3 and later.
        return custom.check() &&
                remoteConfigProvider.isRatingEnabled() &&
                sessionNumberProvider.sessionNumber() >= remoteConfigProvider.ratingSessionThreshold() + 1
    }

    fun openMarketRating() {
        // Stamped before opening the store, so the value stays set even if openMarket throws and
        // shouldRequestRating returns false from then on.
        ratingOpenedAt.set(System.currentTimeMillis())
        marketOpener.openMarket(ctx)
    }

    fun dismissRatingPrompt() {
    }

    fun observeRatingOpened(): Observable<Boolean> {
        // Emits true once a timestamp is stored and false while it is still 0L.
        return ratingOpenedAt.observe().map { it != 0L }
    }

    fun showRatingDialog(ctx: Activity) {
        if (billingTools.isHuaweiStore()) {
            val type = remoteConfigProvider.ratingType()
            // Any other ratingType shows no dialog and logs no event on this path.
            if (type == 1L || type == 2L) {
                val builder = DialogConfig.Builder()
                if (type == 1L) {
                    builder.message("Оцените приложение в Huawei AppGallery. Это поможет развивать сервис и добавлять новые источники проверки")
                        .positiveButton("Оценить")
                } else if (type == 2L) {
                    // Type 2 adds a title and a decline button to the type 1 layout.
                    builder.title("Нравится приложение?")
                        .message("Оцените приложение в Huawei AppGallery. Это поможет развивать сервис и добавлять новые источники проверки")
                        .negativeButton("Не хочу")
                        .positiveButton("Оценить")
                }
                // Event names embed the type, e.g. Otsenka_alrt_type2, with _no or _yes appended
                // by the click handlers.
                analyticsHandler.logEvent("Otsenka_alrt_type$type")
                DialogUtils.show(ctx, builder.build(), object : DialogButtonListener {
                    override fun onNegativeClick(dialog: DialogInterface) {
                        dialog.dismiss()
                        dismissRatingPrompt()
                        analyticsHandler.logEvent("Otsenka_alrt_type${type}_no")
                    }

                    override fun onPositiveClick(dialog: DialogInterface) {
                        dialog.dismiss()
                        analyticsHandler.logEvent("Otsenka_alrt_type${type}_yes")
                        openMarketRating()
                    }
                })
            }
        } else {
            // Here the Play in-app review flow is used and ratingType is not consulted.
            ratingService.requestRating(ctx)
        }
    }
}
