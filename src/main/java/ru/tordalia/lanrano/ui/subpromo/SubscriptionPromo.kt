/*
 * Declares the subscription promo's presenter and use case as constructor-only classes that hold
 * the stores and interactors passed in.
 */
package ru.tordalia.lanrano.ui.subpromo

import O9.PromoSource
import Y9.HomeSettings
import Y9.PromoPrefs
import persistence.PersistentStorage
import ru.dorlabex.arch.domain.common.interactors.PaymentInteractor
import ru.dorlabex.arch.domain.common.interactors.SubscriptionInteractor
import ru.tordalia.lanrano.ui.home.HomeActionHandler

/**
 * featureEnabled is passed in at construction, so each instance's on/off flag is fixed for its
 * lifetime.
 */
class SubscriptionPromoPresenter(
    private val persistentStorage: PersistentStorage,
    private val paymentInteractor: PaymentInteractor,
    private val homeSettings: HomeSettings,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val homeActionHandler: HomeActionHandler,
    private val featureEnabled: Boolean,
)

/**
 * Unlike the presenter, it takes PromoPrefs and PromoSource instead of PersistentStorage and the
 * action handler.
 */
class SubscriptionPromoUseCase(
    private val promoPrefs: PromoPrefs,
    private val homeSettings: HomeSettings,
    private val paymentInteractor: PaymentInteractor,
    private val promoSource: PromoSource,
    private val subscriptionInteractor: SubscriptionInteractor,
)
