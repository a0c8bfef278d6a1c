/*
 * Wires Koin dependency definitions for the vehicle report feature: cynoriaModule registers shared
 * services as singles and stateless helpers as factories, while ruCarReportModule and
 * carReportModule register ViewModels built from them. The ViewModel definitions resolve their
 * dependencies from whatever modules are loaded, so cynoriaModule, plus the modules supplying the
 * named ApiDataLoader entries, Gson and the interactors, must be loaded in the same container
 * before a ViewModel is requested. Runtime values such as the request payload and DataRepository
 * are not in the container and must be passed as parameters by the caller.
 */
package lanrano.compat

import parser.HistoryParser
import parser.RuGibddParser
import payload.PayloadFactory
import payload.RequestPayload
import bank.DebugGosnumBankBinding
import core.AppPrefs
import core.DataRepository
import core.PersistentStorage
import core.RemoteConfigInteractor
import core.ResultRouter
import report.HomeActionHandler
import report.HomeMenuItem
import report.ReportUploader
import lanrano.uc.CynoriaUseCase
import com.tormenia.report.presenters.uc.LanmenoCaptchaDialogUseCase
import com.tormenia.report.presenters.uc.ReportPresenterUseCase
import com.tormenia.report.presenters.uc.VinZalvevoDialogUseCase
import com.google.gson.Gson
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.CommonHub
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.ext.requestPriorityLimit
import ru.dorlabex.arch.domain.common.ext.requestPriorityMode
import ru.dorlabex.arch.domain.common.ext.useSourceFlag
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.BillingInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import ru.dorlabex.arch.domain.common.repo.remote.CarCorrectDataRepository
import ru.dorlabex.data.ru.cynoria.CynoRiaSearchInteractor
import ru.dorlabex.data.ru.cynoria.CynoRiaSourceUseCase
import ru.dorlabex.data.ru.cynoria.ValdeniaCynoriaSearchRepository
import ru.tordalia.lanrano.debug.DebugBankCynoriaModule
import ru.tordalia.lanrano.ui.lanmeno.LanmenoRepository
import ru.tordalia.lanrano.ui.lanmeno.LanmenoResultMapper
import ru.tordalia.lanrano.ui.lanmeno.LanmenoWarningAnalyticsUseCase
import ru.tordalia.lanrano.ui.lanmeno.ReportSectionViewModel
import ru.tordalia.lanrano.ui.lanmeno.YandexQueryLoadUseCase
import ru.tordalia.lanrano.ui.lanmeno.vm.BillingProViewModel
import ru.tordalia.lanrano.ui.lanmeno.vm.GenericVinResultViewModel
import ru.tordalia.lanrano.ui.lanmeno.vm.ProDetector

/**
 * Returns a one-element list so callers can join it with other module lists when starting Koin;
 * each call builds a new Module object.
 */
fun cynoriaModule(): List<Module> = listOf(
    module {
        // One instance per container, so CynoRiaSearchInteractor and any other consumer share the
        // same ReportUploader.
        single { ReportUploader(get()) }

            // Bound only as DebugGosnumBankBinding under this qualifier, so callers must ask for
            // that type with the same name. Asking for DebugBankCynoriaModule, or leaving out the
            // name, does not resolve this definition.
            single<DebugGosnumBankBinding>(named("debug-cynoria-bank")) {
                DebugBankCynoriaModule(
                    storage      = get(),
                    remoteConfig = get(),
                )
            }

            // Created on first request and then cached, so useSourceFlag(), requestPriorityLimit()
            // and requestPriorityMode() are called once at that moment and the values they return
            // then are what this instance keeps. The five ApiDataLoader arguments are looked up by
            // qualifier, so each name, for example web:alpha, needs a matching named definition in
            // another loaded module or resolution throws.
            single {
            CynoRiaSearchInteractor(
                requestLimitInteractor   = get(RequestLimitInteractor::class),
                remoteConfigInteractor = get(RemoteConfigInteractor::class),
                analytics                = get(AnalyticsInteractor::class),
                gson                     = get(Gson::class),
                reportUploader           = get(ReportUploader::class),
                sravniApiDataLoader      = get<ApiDataLoader>(named("web:sravni-ru")),
                alphaApiDataLoader       = get<ApiDataLoader>(named("web:alpha")),
                persistentStorage = get(PersistentStorage::class),
                autotekaApiDataLoader    = get<ApiDataLoader>(named("web:autoteka:data")),
                osagoApiDataLoader       = get<ApiDataLoader>(named("remote:ru:osago")),
                useSources = useSourceFlag(),
                cacheInteractor = get(CacheInteractor::class),
                extAnalyticsInteractor=get(ExtAnalyticsInteractor::class),
                requestLimit = requestPriorityLimit(),
                requestPriorityMode =  requestPriorityMode(),
                                otherApiRepository = get(ValdeniaCynoriaSearchRepository::class),
                osagoDBApiDataLoader     = get<ApiDataLoader>(named("remote:ru:osago:db")),
                presenterCommon = get(Preferences::class),
                appPrefs = get(AppPrefs::class))
        }

        // Shared singleton; sharedRxService is resolved by the expected parameter type alone, with
        // no qualifier.
        single {
            CynoriaUseCase(
                appPrefs = get(AppPrefs::class),
                sharedRxService = get()
            )
        }

        single {
            LanmenoRepository(
                pushInteractor = get(),
                ruApiService = get(),
                cacheInteractor = get()
            )
        }
        // Registered as a single, so the VIN result ViewModel below gets the same instance on
        // every creation.
        single {
            CarCorrectDataRepository(
                dataRepository = get()
            )
        }
        single {
            LanmenoWarningAnalyticsUseCase(
                analyticsInteractor = get()
            )
        }
        // Factories return a new instance on every lookup, so each GenericVinResultViewModel gets
        // its own copy of these Gson-based helpers; only Gson itself comes from the container.
        factory {
            CynoRiaSourceUseCase(gson = get())
        }

        factory {
            LanmenoResultMapper(gson = get())
        }
        factory {
            VinZalvevoDialogUseCase(gson = get())
        }
        factory {
            LanmenoCaptchaDialogUseCase(gson = get())
        }
        factory {
            ReportPresenterUseCase()

        }
        // Takes its list from the caller through parametersOf; resolving HomeMenuItem without a
        // parameter fails, since Koin cannot supply the destructured List<String>. For example,
        // diagnosticCar below passes listOf("diagnostic") and gets a HomeMenuItem whose cacheHour
        // is that one-item list.
        factory { (cacheHour: List<String>) ->
            HomeMenuItem(cacheHour = cacheHour)
        }
        factory {

            // The two parsers are constructed inline rather than resolved, so every
            // YandexQueryLoadUseCase gets fresh HistoryParser and RuGibddParser objects sharing
            // the container's Gson.
            YandexQueryLoadUseCase(
                historyParser = HistoryParser(gson = get()),
                yandexCaptchaRuLanmenoInteractor = RuGibddParser(gson = get())
            )
        }
        factory {
            HomeActionHandler(
                gson = get()
            )
        }
    }
)

/**
 * Holds only the ViewModel for the VIN result screen; it relies on cynoriaModule's definitions
 * when the ViewModel is created, not when the module is loaded.
 */
fun ruCarReportModule(): List<Module> = listOf(

    module {
        // Koin hands over the caller's parametersOf values by position, so the caller must give a
        // RequestPayload first and a DataRepository second; everything else comes from the
        // container. Factory-backed arguments are new for each ViewModel, while
        // CarCorrectDataRepository, LanmenoWarningAnalyticsUseCase and the other singles are
        // shared with every other consumer.
        viewModel { (requestPayload: RequestPayload, dataRepository: DataRepository) ->
            GenericVinResultViewModel(
                payload = requestPayload,
                dataRepository = dataRepository,
                proDetector = get(ProDetector::class),
                billingInfoInteractor = get(BillingInfoInteractor::class),
                resultRouter = get(ResultRouter::class),
                cynoRiaSourceUseCase = get(CynoRiaSourceUseCase::class),
                yandexQueryLoadUseCase = get(YandexQueryLoadUseCase::class),
                lanmenoResultMapper = get(LanmenoResultMapper::class),
                lanmenoWarningAnalyticsUseCase = get(LanmenoWarningAnalyticsUseCase::class),
                reportFooterVinZalvevo = get(VinZalvevoDialogUseCase::class),
                diagnosticCar = get<HomeMenuItem>(
                    parameters = { parametersOf(listOf("diagnostic")) },
                ),
                cynoRiaCar = get<HomeMenuItem>(
                    parameters = { parametersOf(PayloadFactory.create()) },
                ),
                gson = get(Gson::class),
                carCorrectDataRepository = get(CarCorrectDataRepository::class),
                analyticsInteractor = get(AnalyticsInteractor::class),
                lanmenoCaptchaDialogUseCase = get(LanmenoCaptchaDialogUseCase::class),
                homeActionHandler = get(HomeActionHandler::class),
                reportPresenterUseCase = get(ReportPresenterUseCase::class)
            )
        }
    }
)

fun carReportModule(): List<Module> = listOf(
    module {
        // The DataRepository comes from the caller as the only parameter; CommonHub is taken from
        // the container.
        viewModel { (dataRepository: DataRepository) ->
            ReportSectionViewModel(
                // init params
                dataRepository = dataRepository,
                hub = get(CommonHub::class)
            )
        }
        // Needs no caller parameters, so it can be obtained with a plain viewModel lookup.
        viewModel {
            BillingProViewModel(
                billingInfoInteractor = get(BillingInfoInteractor::class)
            )
        }

    }
)
