/*
 * Assembles the app's Koin dependency graph as two modules. The first binds a string under the
 * "sg" qualifier and a factory that builds a combined data-loader interactor. That interactor
 * pulls many loaders out of the container by type or qualifier and pairs them with a repository
 * the caller passes in. The second module binds the home action handler, remote option flags and
 * build metadata, along with billing product ids, settings read from Android string resources, the
 * two navigators and promo identifiers. Every get() here resolves against definitions declared
 * elsewhere, so these modules only work when loaded together with modules that provide those
 * types.
 */
package ru.tordalia.lanrano.di

import android.content.Context
import com.tormenia.repo.config.PromoConfig
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import billing.BillingTools
import navigation.AppNavigator
import navigation.SubscriptionNavigator
import ru.tordalia.lanrano.di.CombinedApiLoaderFactory
import repository.DataRepository
import settings.AppSettings
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.ext.appId
import ru.dorlabex.arch.domain.common.ext.codeVersion
import ru.dorlabex.arch.domain.common.ext.isReportByPayment
import ru.dorlabex.arch.domain.common.interactors.CombinedApiDataLoaderInteractor
import ru.dorlabex.arch.domain.common.repo.remote.CaptchaBankDataLoader
import ru.dorlabex.arch.domain.common.repo.remote.CarCorrectDataRepository
import ru.dorlabex.arch.domain.common.repo.remote.LocalRequestDataLoader
import ru.dorlabex.data.remote.RemoteOptions
import ru.tordalia.lanrano.AppNavigatorImpl
import ru.tordalia.lanrano.Constants
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ReportUploader
import ru.tordalia.lanrano.ui.home.HomeActionHandler
import ru.tordalia.lanrano.ui.home.HomeUseCase

/**
 * Builds a new list on each call, so callers should load the result once rather than calling this
 * repeatedly.
 */
fun tormeniaModules(): List<Module> = listOf(
    module {
        // Consumers must request this with named("sg"); an unqualified String lookup will not find
        // it.
        single(named("sg")) { Constants.SG }
        // Exposed as a factory so the DataRepository comes from each caller rather than from the
        // container.
        single<CombinedApiLoaderFactory> {
            object : CombinedApiLoaderFactory {
                /**
                 * Every call constructs a new interactor and resolves all listed loaders at that
                 * moment. A missing type or qualifier fails here, not at module load. Untyped
                 * get(named(...)) calls infer ApiDataLoader from the list's element type. Loaders
                 * reach the interactor in the order written.
                 */
                override fun create(repository: DataRepository): CombinedApiDataLoaderInteractor =
                    CombinedApiDataLoaderInteractor(
                        items = listOf<ApiDataLoader>(
                            get<CarCorrectDataRepository>(),
                            get<LocalRequestDataLoader>(),
                            get<CaptchaBankDataLoader>(),
                            get(named("web-lanmeno-info")),
                            get(named("web-lanmeno-fines")),

                            get(named("remote:ru:osago")),
                            get(named("remote:ru:lanmeno")),
                            get(named("remote:ru:comments")),
                            get(named("remote:ru:tech")),
                            get(named("remote:ru:recall")),
                            get(named("remote:ru:unoff")),
                            get(named("remote:ru:valdenia")),
                            get(named("remote:ru:fit")),
                            get(named("remote:ru:calreria:diag")),

                            get(named("web:auto-ru:html")),
                            get(named("web:epts:html")),
                            get(named("web:autoteka:data")),
                            get(named("web:yandex:photo")),

                            get(named("remote:ru:gpt:chat")),

                            get(named("remote:ru:osago:db")),
                            get(named("remote:ru:osago:api")),

                            get(named("remote:ru:zalvevo:merge")),
                        ),
                        repository = repository
                    )
            }
        }
    },
    module {
        // Bound only to the HomeActionHandler interface, so a lookup for HomeUseCase itself will
        // not resolve.
        single<HomeActionHandler> {
            HomeUseCase(
                cynoriaDialogService = get(),
                webViewer = get(),
                iAppNavigator = get()
            )
        }

        // Keys are plain strings that partly repeat the loader qualifiers above. A renamed
        // qualifier must be renamed here too, because nothing links the two.
        single {
            RemoteOptions(
                options = mapOf(
                    "remote:ru:bank" to true,
                    "remote:ru:osago" to false,
                    "remote:ru:osago:api" to false,
                    "remote:ru:tech" to false,
                    "remote:ru:recall" to false,
                    "remote:ru:taxi" to true,
                    "remote:ru:customs" to true,
                    "remote:ru:unoff" to false,
                    "remote:ru:vinformer" to false,
                    "remote:ru:valdenia" to false,
                    "remote:ru:fit" to false,
                    "remote:ru:calreria:diag" to false,
                    "remote:ru:lizing" to false,
                )
            )
        }

        // versionName and versionCode are separate literals kept in step by hand (18.65 and 1865),
        // so a release bump must change both.
        single<String>(named("versionName")) { "18.65" }
        single<Int>(named("versionCode")) { 1865 }
        // Read through the "debug" and "huawei" qualifiers; being Boolean singletons, they cannot
        // change at runtime.
        single<Boolean>(named("debug")) { false }
        single<Boolean>(named("huawei")) { false }
        single<String>(named("headerDeviceType")) { "android" }

        // The product and subscription ids must match the ids configured in the store, since they
        // are passed as literal strings; freebuyCount is fixed at 3 here.
        single {
            BillingTools(
                subscriptionId = "ru.likemobile.checkauto.report_subscription",
                subscriptionId6m = "ru.likemobile.checkauto.report_subscription_6m",
                kartotekalId = "free.kartotekal.request.small",
                kartotekalId6m = "free.kartotekal.request.big",
                isReportsByCheck = false,
                freebuyCount = 3,
                promoSubscription = "ru.likemobile.checkauto.report_subscription_1m_promo",
                promoSubscription6m = "ru.likemobile.checkauto.report_subscription_6m_promo",

                freeItemId = "FREE",
                subscriptionWeekly = "weekly",
                weeklyFor3InForever = "unlim_ad_search_monthly",
                foreverItemId = "unlim_ad_search_forever",

                title_1_1m = "Версия PRO 1 м (АвтоЭксперт android)",
                title_2_1n = "Версия PRO 1 н (АвтоЭксперт android)",
                title_3_6m = "Версия PRO 6 м (АвтоЭксперт android)",
                title_4_kart = "Картотека ГИБДД (АвтоЭксперт android)",
                title_5_promo = "Промо 1 м (АвтоЭксперт android)",
            )
        }

        // Resource strings are read only once, when this singleton is first requested, and the
        // values are then cached for the app's lifetime.
        single {
            // Context must be provided by another module, typically through Koin's Android context
            // binding.
            val context: Context = get()
            AppSettings(
                serviceHost = context.getString(R.string.service_host),
                codeVer = codeVersion(),
                appId = appId(),
                extId = context.getString(R.string.ext_id),
                app = context.getString(R.string.appName),
                cf = context.getString(R.string.cf),
                appVer = "(A)",
                reportByPayment = isReportByPayment(),
                urlOpener = get(),
                deviceIdProvider = get(),
                paymentRepository = get()
            )
        }

        // Only the AppNavigator interface is bound, so injecting AppNavigatorImpl directly fails.
        single<AppNavigator> {
            AppNavigatorImpl(
                context = get(),
                router = get(),
            )
        }

        // ReportUploader is registered as the SubscriptionNavigator implementation. Its config
        // argument resolves to whatever config type its constructor declares.
        single<SubscriptionNavigator> {
            ReportUploader(
                context = get(),
                config = get(),
                subscriptionPromoUseCase = get(),
                preferences = get()
            )
        }

        // Each value is a string key passed to PromoConfig; flavor "free" matches the "_free"
        // suffix used by most of the other keys.
        single {
            PromoConfig(
                privacyPolicyTarget = "privacy_policy_TORMENIA",
                sravniTarget = "sravni_ru_request_traffic",

                sberTarget = "banki_sber_request_traffic_free",
                tinkoffTarget = "tinkoff_request_traffic_free",
                alfaTarget = "evberio_request_traffic_free",
                nsisTarget = "nsis_request_traffic_free",
                mtsTarget = "mts_request_traffic_free",
                mafinTarget = "mafin_request_traffic_free",
                reninsTarget = "renins_request_traffic_free",
                lanmenoTarget = "LANMENO_request_traffic_free",
                subPromoType = "subscription_design_type",
                flavor = "free",
                rateSettingId = "Request_to_rate_app_free",
                enableValdenia = "valdenia_grz_free",
                enableGpt = "chatGPT_free",
            )
        }
    }
)
