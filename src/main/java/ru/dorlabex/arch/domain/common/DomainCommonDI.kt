/*
 * Builds the Koin module lists that wire the domain layer's shared services.
 * getDomainCommonModules registers every common service as a singleton; each one is built on its
 * first lookup, and its constructor arguments are resolved by type, or by the qualifier where one
 * is given. The last two functions both bind LinkSearchInteractor without a qualifier. They are
 * written as alternatives: a billing-backed search or a free one, and the free list also adds a
 * qualified dialog factory.
 */
package ru.dorlabex.arch.domain.common

import billing.BillingErrorDisplayer
import billing.BillingService
import billing.SaleRouter
import com.tormenia.dialogs.promo.BillingDialogTextPresenter
import com.tormenia.dialogs.promo.BillingPromoState
import com.tormenia.dialogs.promo.PromoPriceFormatter
import core.PhotoUploader
import ru.dorlabex.arch.domain.common.presenters.PricePresenter
import org.koin.core.qualifier.named
import org.koin.dsl.module
import core.BillingStorage
import core.ContextStorage
import core.DeviceIdProvider
import core.RxBus
import core.SharedRxService
import web.WebLinkOpener
import ru.dorlabex.arch.domain.common.ext.getAllowedSource
import ru.dorlabex.arch.domain.common.ext.getBillingHelpRouter
import ru.dorlabex.arch.domain.common.ext.getLimit
import ru.dorlabex.arch.domain.common.ext.getPreferences
import ru.dorlabex.arch.domain.common.ext.getSettingsStorage
import ru.dorlabex.arch.domain.common.interactors.AllowedInteractor
import ru.dorlabex.arch.domain.common.interactors.AppLoadInteractor
import ru.dorlabex.arch.domain.common.interactors.BillingInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.BillingProductPriceService
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.CountryDetector
import ru.dorlabex.arch.domain.common.interactors.CountryLinkFilter
import ru.dorlabex.arch.domain.common.interactors.DeviceInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import com.tormenia.analytics.YandexMetrikaTracker
import dialog.DialogFactory
import repository.PaymentRepository
import ru.dorlabex.arch.domain.common.notifications.AppNotificationsService
import ru.dorlabex.arch.domain.common.notifications.AppNotificationsServiceImpl
import ru.dorlabex.arch.domain.common.notifications.IntentBuilder
import ru.tordalia.lanrano.R
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import ru.dorlabex.arch.domain.common.interactors.LastZalvevoMergeData
import ru.dorlabex.arch.domain.common.interactors.LinkSearchBillingInteractor
import ru.dorlabex.arch.domain.common.interactors.LinkSearchInteractor
import ru.dorlabex.arch.domain.common.interactors.NavigationInteractor
import ru.dorlabex.arch.domain.common.interactors.PreferenceMigrator
import ru.dorlabex.arch.domain.common.interactors.PrefsStorage
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import ru.dorlabex.arch.domain.common.interactors.RxProgressShower
import ru.dorlabex.arch.domain.common.interactors.StartupSettings
import ru.dorlabex.arch.domain.common.presenters.BillingHelpPresenter
import ru.dorlabex.arch.domain.common.presenters.BillingHelpPresenterImpl
import ru.dorlabex.arch.domain.common.presenters.BillingHelpRouter

/**
 * Every definition here is a single. Koin builds each one lazily on the first get() and then
 * reuses it; only the analytics tracker, marked createdAtStart, is built when Koin starts.
 */
fun getDomainCommonModules() = listOf(
    module {
        // made at start: the tracker activates AppMetrica, which every event needs first
        single<ExtAnalyticsInteractor>(createdAtStart = true) {
            // The two trailing lambdas resolve AppNotificationsService and PaymentRepository only
            // when the tracker calls them. Building the tracker eagerly therefore does not force
            // those services, or their own dependencies, to be constructed at start.
            YandexMetrikaTracker(androidApplication(), androidContext().getString(R.string.appmetrica_api_key), get(), get(), get(), { get<AppNotificationsService>() }, { get<PaymentRepository>() })
        }
        single {
            DeviceInfoInteractor(get())
        }
        single { NotificationService(androidContext()) }
        single { IntentBuilder(androidContext()) }
        single<AppNotificationsService> {
            // The fourth argument is the binding qualified as "debug", not an unqualified one of
            // the same type. The last two lambdas delay their lookups until the service invokes
            // them.
            AppNotificationsServiceImpl(androidContext(), get(), get(), get(named("debug")), get(), get(), { get() }, { get() })
        }
        single<BillingHelpPresenter> {
            // Suppressing DEPRECATION_ERROR lets this binding compile even though the constructor
            // it calls is deprecated at error level.
            @Suppress("DEPRECATION_ERROR")
            BillingHelpPresenterImpl(get(), get(), get())
        }

        single {
            PrefsStorage(get())
        }

        single {
            PreferenceMigrator(get(), get())
        }

        single {
            CountryDetector(get())
        }

        single {
            CountryLinkFilter(get(), getPreferences())
        }

        single {
            AllowedInteractor(
                getAllowedSource(),
                get(),
                get(),
                setUseCache = { get<BillingProductPriceService>().useCache = it },
                get(),
                getLimit()
            )
        }

        single {
            BillingHelpRouter(getBillingHelpRouter())
        }

        single {
            RxProgressShower(get(), get())
        }

        // The value comes from parametersOf at lookup time. Because this is a single, only the
        // first lookup's value is kept. For example, a first get with 1500 builds
        // ShareState(1500), and a later get passing 3000 still returns that same instance. A
        // lookup with no parameter before any parameterized one has no Long to supply.
        single { (timeFromStart: Long) -> ShareState(timeFromStart) }
        single { SharedRxService() }

        single {
            BillingProductPriceService(get(), get())
        }

        single {
            ProButtonStateLogic(get(), get())
        }

        single { BillingService(get(), get(), get()) }
        single { lib.common.billing.data.PriceRepository(get()) }
        // The first argument must be the binding registered under the name "remote:ru:vinformer".
        // If no loaded module provides that qualified binding, resolution fails the first time
        // this requester is needed.
        single { com.tormenia.report.expert.request.FullReportRequester(get(named("remote:ru:vinformer")), get()) }
        single { com.example.ReportGenerator(get(), get(), get()) }
        single { BillingErrorDisplayer() }
        single { SaleRouter(get()) }
        single { PricePresenter() }
        single { PromoPriceFormatter() }
        single { BillingPromoState(get()) }
        single { BillingDialogTextPresenter(get(), get(), get(), get()) }
        single { PhotoUploader(get()) }

        single {
            WebLinkOpener()
        }
        single { RxBus() }

        single { BillingStorage(get()) }

        single {
            BillingInfoInteractor(
                get(),
                get(),
                get()
            )
        }

        single { NavigationInteractor(get()) }

        // As with the notifications service, the second dependency is the "debug"-qualified
        // binding.
        single { RequestLimitInteractor(get(), get(named("debug"))) }
        single { CacheInteractor(get(), get(), get()) }

        single {
            DeviceIdProvider(
                get(),
                getPreferences(),
                getSettingsStorage(),
                get()
            )
        }

        single {
            // The fallback is always created first; a registered binding takes precedence over it
            val defaultMigration = MigrationInteractor.create()
            AppLoadInteractor(
                getOrNull<MigrationInteractor>() ?: defaultMigration,
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        single { LastZalvevoMergeData(get(), get()) }

        single { StartupSettings(get()) }

        single { ContextStorage(get()) }

        single { ReportUploader.create() }

    }
)

/**
 * Binds LinkSearchInteractor to the billing-aware implementation, which takes two resolved
 * dependencies.
 */
fun getDomainLinkSearchBillingModules() = listOf(
    module {
        single<LinkSearchInteractor> {
            LinkSearchBillingInteractor(get(), get())
        }
    }
)

/**
 * Binds the same unqualified LinkSearchInteractor type as the billing list, here through
 * LinkSearchInteractor.create().
 */
fun getDomainLinkSearchFreeModules() = listOf(
    module {
        single<LinkSearchInteractor> {
            LinkSearchInteractor.create()
        }
        // Because of the qualifier, only a get with named("vin:select") returns this dialog
        // factory, which uses the AppCompat light dialog theme. An unqualified
        // get<DialogFactory>() does not match it.
        single(named("vin:select")) { DialogFactory(androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog) }
    }
)
