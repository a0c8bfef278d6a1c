/*
 * Keeps a context, the promo config, the subscription-promo use case and preferences as private
 * constructor properties, and declares nothing beyond SubscriptionNavigator.
 */
package ru.tordalia.lanrano

import android.content.Context
import com.tormenia.repo.config.PromoConfig
import navigation.SubscriptionNavigator
import ru.dorlabex.arch.domain.common.Preferences
import ru.tordalia.lanrano.ui.subpromo.SubscriptionPromoUseCase

class ReportUploader(
    private val context: Context,
    private val config: PromoConfig,
    private val subscriptionPromoUseCase: SubscriptionPromoUseCase,
    private val preferences: Preferences,
) : SubscriptionNavigator
