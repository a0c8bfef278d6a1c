/*
 * Sets up the Russian-locale Android application and its Koin dependency graph. onCreate first
 * runs the parent setup. It then subscribes to analytics events: it logs every event, and in test
 * builds it also sends PurchaseEvent data to PurchaseTracker. It fires one CynoRia load and starts
 * two one-minute polls whose results are merged. The first non-empty list from either poll sets a
 * stored retention flag and tracks an event once. Every subscription goes into the inherited
 * disposables. extraModules adds local modules, built by the private Module extensions at the end
 * of the file, to the parent's modules, followed by many feature module lists.
 */
package ru.tordalia.lanrano

import G1.SendLogsInteractor
import core.AppPrefs
import O9.FlagChecker
import config.RuntimeLocaleChanger
import O9.PromoSource
import O9.SplashLogic
import P9.PriceLimits
import P9.PurchaseEvent
import R9.CynoRiaTick
import R9.PurchaseTick
import V9.ReportConfig
import V9.ReportSettings
import Y9.ConfigStore
import Y9.FileRepository
import Y9.FileSource
import ru.tordalia.lanrano.ui.home.HomeActionHandler
import Y9.HomeSettings
import Y9.KeyValueStore
import Y9.LogSettings
import persistence.PersistentStorage
import Y9.PromoPrefs
import Y9.ReportCache
import Y9.SessionStore
import Y9.SettingsStorage
import android.content.Context
import androidx.work.WorkManager
import lanrano.ui.UiModules
import ca.WarningCache
import ca.WarningRepository
import com.tormenia.fines.FinesModules
import com.tormenia.report.presenters.parsers.RuRegionParser
import com.google.gson.Gson
import da.DataModules
import io.reactivex.Observable
import settings.AppSettings
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import org.koin.dsl.module
import logging.Logger
import Qa.ReportSync
import Ra.ReportLoaderImpl
import Ma.AppPrefsImpl
import Ma.WorkScheduler
import M9.NetworkModules
import U9.isFeatureEnabled
import W9.LimitsSource
import W9.TariffSource
import Z9.PriceCheckService
import Z9.PurchaseService
import Z9.StatsRepository
import va.AnalyticsModule
import com.tormenia.analytics.analyticsModules
import com.auto.rating.createRatingModules
import x1.StorageModules
import x2.LogsConfig
import xa.ChatModules
import ya.StubService
import ya.StubServiceApi
import ru.dorlabex.arch.domain.common.interactors.EventTracker
import ru.dorlabex.arch.domain.common.interactors.PaymentInteractor
import ru.dorlabex.arch.domain.common.interactors.PurchaseTracker
import ru.dorlabex.arch.domain.common.interactors.ReportLoader
import ru.dorlabex.arch.domain.common.interactors.StorageInteractor
import ru.dorlabex.arch.domain.common.interactors.SubscriptionInteractor
import ru.dorlabex.arch.domain.common.interactors.TariffInteractor
import ru.dorlabex.data.ru.cynoria.CynoRiaApi
import ru.dorlabex.logsender.usecase.SendLogsDisplayUseCase
import ru.dorlabex.logsender.di.logsSenderModule
import ru.dorlabex.pres.common.CommonApp
import ru.tordalia.lanrano.ui.splash.SplashInteractor
import ru.tordalia.lanrano.ui.subpromo.SubscriptionPromoPresenter
import ru.tordalia.lanrano.ui.subpromo.SubscriptionPromoUseCase
import u2.CoreModules
import u2.ReportStore
import ua.DealerModules
import db.ReportModules
import fa.LoanModules
import ga.AdsModules
import ha.ParkingModules
import ia.InsuranceModules
import o3.OfferModules
import ru.dorlabex.data.ru.websravni.WebsravniModules
import ru.dorlabex.data.storage.cynoria.CynoriaModules
import ru.dorlabex.data.storage.vin.VinModules
import z1.TariffModules

/**
 * Подкласс CommonApp с ru-специфичными параметрами: язык, имя приложения и набор DI-модулей.
 */
abstract class RuGenericApp : CommonApp() {

    /**
     * Resolved lazily through Koin on first access. The first access happens inside the polling
     * lambdas, so a missing definition fails only when the first tick fires, not at startup.
     */
    val purchaseService: PurchaseService by inject()

    val cynoRiaApi: CynoRiaApi by inject()

    val priceCheckService: PriceCheckService by inject()

    val appPreferences: AppPrefs by inject()

    val eventTracker: EventTracker by inject()

    private val pendingActions = mutableListOf<String>()

    override fun getAppName(): String = "ChackAuto"

    /**
     * The persistentStorage argument is not used, so the locale is always "ru" whatever has been
     * stored.
     */
    override fun createLocaleChanger(persistentStorage: PersistentStorage): RuntimeLocaleChanger =
        RuntimeLocaleChanger.create(language = "ru")

    override fun onCreate() {
        // Must stay first, because the code below relies on analyticsHolder and disposables from
        // CommonApp and resolves definitions through get() and inject().
        super.onCreate()

        // Логирование событий покупок
        disposables.add(analyticsHolder.events()
            .subscribe({ Logger.log("Purchase event $it") }, { }))

        // Unlike the injected fields, get() resolves at once. This runs even when the test-only
        // block below is skipped, so PurchaseTracker must be declared in every build.
        val purchaseTracker: PurchaseTracker = get()

        // Трекинг покупок — только для тестового окружения
        if (FlagChecker.isTest(this)) {
            // If the event stream fails, onErrorReturnItem emits a single Unit and completes. Unit
            // is not a PurchaseEvent, so it is ignored, and tracking stops for the rest of the
            // process.
            disposables.add(analyticsHolder.events()
                .onErrorReturnItem(Unit)
                .subscribe({ event ->
                if (event is PurchaseEvent) {
                    val d = event.data
                    // A price that does not parse gives null and the event is skipped. For
                    // example, "299" becomes 299.0, while "" or "299 ₽" give null. An empty title
                    // is also skipped.
                    val priceVal = d.price.toDoubleOrNull()
                    if (d.title.isNotEmpty() && priceVal != null) {
                        purchaseTracker.track(
                            productId = d.id,
                            price = priceVal,
                            title = d.title,
                            vin = d.vin,
                            payuSource = d.payuSource,
                            paymentMethod = d.source,
                        )
                    }
                }
            }, { }))
        }

        // The loaded value is discarded. A failure is turned into a Unit item so it never reaches
        // the empty error handler. Only the side effects of load() matter here.
        disposables.add(cynoRiaApi.load()
            .onErrorReturnItem(Unit)
            .subscribe({}, { }))

        // Таймер каждую минуту: при первом непустом результате событие retention отправляется один раз
        disposables.add(
            Observable.merge(observePurchaseTicks(), observeCynoRiaTicks())
                .subscribe(
                    { list ->
                        val retentionPushSent = appPreferences.retentionPushSent
                        // The stored flag makes this one-shot across ticks, and across launches if
                        // AppPrefs persists it. An empty list leaves the flag false, so the next
                        // tick from either poll can still trigger. If either interval stream
                        // errors, merge terminates, the empty handler swallows the error, and both
                        // polls stop.
                        if (!retentionPushSent.get()) {
                            if (list.isNotEmpty()) {
                                retentionPushSent.set(true)
                                eventTracker.track("retention_push_day2_send")
                            }
                        }
                    },
                    { }
                ))
    }

    /**
     * The first fetch happens one minute after subscription, not at once. flatMapSingle does not
     * wait for a previous fetch, so slow responses can overlap and arrive out of order.
     */
    fun observePurchaseTicks(): Observable<List<PurchaseTick>> =
        Observable.interval(1, TimeUnit.MINUTES)
            .flatMapSingle {
                purchaseService.fetchPurchases()
            }

    /**
     * Same timing as observePurchaseTicks, but each tick calls priceCheckService.check(). A single
     * failed check ends this stream and, through merge, the purchase poll as well.
     */
    fun observeCynoRiaTicks(): Observable<List<CynoRiaTick>> =
        Observable.interval(1, TimeUnit.MINUTES)
            .flatMapSingle {
                priceCheckService.check()
            }

    /**
     * The parent's modules come first in the returned list, followed by these in the order they
     * are added. Koin reads the definitions when the modules are loaded, not inside this method.
     */
    override fun extraModules(): List<Module> {
        val coreModule = module {
            declareCoreDefinitions()
        }
        val authModule = module {
            registerAuthModule()
        }
        val workModule = module {
            registerWorkModule()
        }
        val appModule = module {
            registerAppDefinitions()
        }
        // workModule is added later, after logsSenderModule. Its WorkScheduler is needed only when
        // SplashLogic is first resolved, so position in the list does not affect lookup.
        val list = mutableListOf(coreModule, authModule, appModule)
        list.add(AnalyticsModule.createModule())
        list.addAll(analyticsModules())
        list.addAll(createRatingModules())
        list.add(logsSenderModule())
        list.add(workModule)
        list.addAll(ChatModules.modules())
        list.addAll(StorageModules.modules())
        list.addAll(DataModules.modules())
        list.addAll(UiModules.modules())
        list.addAll(ReportModules.modules())
        list.addAll(LoanModules.modules())
        list.addAll(AdsModules.modules())
        list.addAll(NetworkModules.modules())
        list.addAll(WebsravniModules.modules())
        list.add(daggerKoinCompatModule)
        list.addAll(ParkingModules.modules())
        list.addAll(InsuranceModules.modules())
        list.addAll(VinModules.modules())
        list.addAll(CynoriaModules.modules())
        list.addAll(OfferModules.modules())
        list.addAll(CoreModules.modules())
        list.addAll(FinesModules.modules())
        list.addAll(DealerModules.modules())
        list.addAll(TariffModules.basic())
        list.addAll(TariffModules.extended())
        list.addAll(TariffModules.sale())
        return super.extraModules() + list
    }

}

/** SplashLogic → SplashInteractor поверх WorkScheduler. */
private fun Module.registerAuthModule() {
    // A singleton, so every SplashLogic consumer shares one SplashInteractor and one
    // WorkScheduler.
    single<SplashLogic> {
        SplashInteractor(
            get<WorkScheduler>(),
        )
    }
}

/** WorkScheduler поверх WorkManager. */
private fun Module.registerWorkModule() {
    // WorkManager and PersistentStorage have no definition in this file's modules, so they must be
    // provided by the parent or the feature modules.
    single<WorkScheduler> {
        WorkScheduler(
            workManager = get<WorkManager>(),
            persistentStorage = get<PersistentStorage>(),
        )
    }
}

/** Заглушка сервиса и настройки приложения. */
private fun Module.declareCoreDefinitions() {
    single<StubServiceApi> { StubService() }
    single { ConfigStore() }
    single { PromoPrefs() }
    single { FileSource() }
    single { KeyValueStore() }
    single { TariffSource() }
    single { PaymentInteractor() }
    single { HomeSettings() }
    single { ReportCache() }
    single { SessionStore() }
    single { LogSettings() }
    single { LogsConfig() }
    single { LimitsSource() }
    single { PromoSource() }
    single { ReportSettings() }
    single { ReportConfig() }
    single { StatsRepository() }
    // The two get() calls take their types from the SubscriptionInteractor constructor parameters.
    single { SubscriptionInteractor(get(), get()) }
    // This definition backs the appPreferences field, whose retentionPushSent preference holds the
    // one-shot retention flag.
    single<AppPrefs> {
        AppPrefsImpl(
            context = get<Context>(),
            appSettings = get<AppSettings>(),
        ) as AppPrefs
    }
}

/** Сервисы и интеракторы приложения. */
private fun Module.registerAppDefinitions() {
    // isFeatureEnabled() is read once, when the singleton is first created, and the presenter
    // keeps that value for the rest of the process. HomeActionHandler comes from another module.
    single<SubscriptionPromoPresenter> {
        SubscriptionPromoPresenter(
            get<PersistentStorage>(),
            get<PaymentInteractor>(),
            get<HomeSettings>(),
            get<SubscriptionInteractor>(),
            get<HomeActionHandler>(),
            isFeatureEnabled(),
        )
    }
    single<SubscriptionPromoUseCase> {
        SubscriptionPromoUseCase(
            get<PromoPrefs>(),
            get<HomeSettings>(),
            get<PaymentInteractor>(),
            get<PromoSource>(),
            get<SubscriptionInteractor>(),
        )
    }
    // The constructor takes its arguments by position. Note that logSettings comes before
    // logsConfig and statsRepository before reportConfig. Reordering the locals above is harmless,
    // but reordering the arguments is not.
    single<SendLogsInteractor> {
        val paymentInteractor = get<PaymentInteractor>()
        val tariffSource = get<TariffSource>()
        val logsConfig = get<LogsConfig>()
        val logSettings = get<LogSettings>()
        val limitsSource = get<LimitsSource>()
        val sendLogsDisplayUseCase = get<SendLogsDisplayUseCase>()
        val reportConfig = get<ReportConfig>()
        val statsRepository = get<StatsRepository>()
        val featureEnabled = isFeatureEnabled()
        val purchaseTracker = get<PurchaseTracker>()
        val configStore = get<ConfigStore>()
        // PurchaseTracker here is the same singleton that onCreate resolves for test-build
        // purchase tracking.
        SendLogsInteractor(
            paymentInteractor,
            tariffSource,
            logSettings,
            logsConfig,
            limitsSource,
            sendLogsDisplayUseCase,
            statsRepository,
            reportConfig,
            featureEnabled,
            purchaseTracker,
            configStore,
        )
    }
    single<PriceLimits> { PriceLimits(299, 1299) }
    single<TariffInteractor> { TariffInteractor(get<TariffSource>()) }
    single<StorageInteractor> { StorageInteractor(get<KeyValueStore>(), get<SessionStore>()) }
    single<FileRepository> { FileRepository(get<Context>(), get<FileSource>()) }
    single<SettingsStorage> { SettingsStorage(get<PersistentStorage>()) }
    single<WarningRepository> { WarningRepository(get<PersistentStorage>()) }
    single<WarningCache> { WarningCache() }
    // Gson is not declared in this file, so ReportStore depends on an external module for it.
    // ConfigStore and ReportCache are the singletons declared in declareCoreDefinitions.
    single<ReportStore> {
        ReportStore(get<Context>(), get<ConfigStore>(), get<Gson>(), get<ReportCache>())
    }
    single<RuRegionParser> { RuRegionParser(get<Context>(), get<Gson>()) }
    // ReportLoaderImpl and ReportSync receive the same four singleton instances, so any state held
    // in ConfigStore, HomeSettings or ReportSettings is shared between them.
    single<ReportLoader> {
        ReportLoaderImpl(get<ConfigStore>(), get<HomeSettings>(), get<EventTracker>(), get<ReportSettings>())
    }
    single<ReportSync> {
        ReportSync(get<ConfigStore>(), get<HomeSettings>(), get<EventTracker>(), get<ReportSettings>())
    }
}
