/*
 * Drives app startup with RxJava: initializeApp refreshes the session count and then runs app
 * init, while loadAppAndSplashData loads session data, subscriptions and migrations in order
 * before building the splash state. Each chain runs its steps one after another and stops at the
 * first error.
 */
package ru.dorlabex.arch.domain.common.interactors

import entities.SplashState
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import logging.Logger
import repository.PaymentRepository
import config.RemoteConfigInteractor
import ru.dorlabex.arch.domain.common.AppInitInteractor
import ru.dorlabex.arch.domain.common.MigrationInteractor
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.StartInfoInteractor

class AppLoadInteractor(
    private val migration: MigrationInteractor,
    private val startInfoInteractor: StartInfoInteractor,
    private val proPresenter: BillingProductPriceService,
    private val appInitInteractor: AppInitInteractor,
    private val sessionCountInteractor: Preferences,
    private val remoteConfigInteractor: RemoteConfigInteractor,
    private val billingRepository: PaymentRepository
) {
    fun initializeApp(): Completable =
        Completable.concat(
            listOf(
                Completable.fromAction { sessionCountInteractor.refreshSessionCount() },
                appInitInteractor.initialize()
            )
        )

    /**
     * Steps run in order; doOnError only logs, so a failed session load, a subscription preload
     * that errors or exceeds its 10-second timeout on the billing scheduler, or a failed migration
     * ends the whole chain and skips later steps.
     */
    fun loadAppDependencies(): Completable = Completable.concat(
        listOf(
            sessionCountInteractor.loadSessionCount().doOnError { Logger.log("") },
            proPresenter.preloadSubscriptions()
                .hide()
                .subscribeOn(billingRepository.scheduler())
                .timeout(10, TimeUnit.SECONDS)
                .doOnError { Logger.log("") },
            migration.migrate().doOnError { Logger.log("") }
        )
    )

    /**
     * defer postpones calling splashData, and so startInfoInteractor.load(), until all
     * dependencies have completed.
     */
    fun loadAppAndSplashData(): Single<SplashState> = loadAppDependencies()
        .andThen(Single.defer { splashData() })

    fun splashData(): Single<SplashState> {
        val startInfo = startInfoInteractor.load()
        // fromCallable reads the flag at subscription, not when splashData is called.
        val isFirstOpen = Single.fromCallable { sessionCountInteractor.isFirstOpen() }
        return Single.zip(startInfo, isFirstOpen) { info, firstOpen ->
            SplashState(
                info.status(),
                info.title(),
                info.text(),
                firstOpen,
                info.payload()
            )
        }
    }
}
