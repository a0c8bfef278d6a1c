/*
 * Registers the report screens' dependencies in one Koin module: use cases, view models, a
 * presenter factory and the share service. View models that need a DataRepository receive it
 * through parametersOf, so every screen's view models work on that screen's own repository.
 * Everything else comes from get() or is constructed inline.
 */
package db

import com.google.gson.Gson
import com.tormenia.share.report.ReportShareService
import com.tormenia.share.report.ShareReportViewModel
import com.tormenia.report.presenters.uc.EptsCaptchaDialogUseCase
import com.tormenia.report.presenters.uc.LanmenoCaptchaDialogUseCase
import com.tormenia.report.presenters.uc.VinZalvevoDialogUseCase
import loaders.ComplectationMergeLoadUseCase
import loaders.GenericDataLoader
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import parser.HistoryParser
import parser.RuGibddParser
import report.ReportModes
import repository.DataRepository
import request.RequestPayload
import ru.dorlabex.arch.domain.common.interactors.Executor
import ru.dorlabex.data.ru.cynoria.CynoRiaSourceUseCase
import ru.tordalia.lanrano.ui.lanmeno.FitAuthLoadUseCase
import ru.tordalia.lanrano.ui.lanmeno.LanmenoWarningAnalyticsUseCase
import ru.tordalia.lanrano.ui.lanmeno.YandexQueryLoadUseCase
import ru.tordalia.lanrano.ui.lanmeno.ReportSectionViewModel
import ru.tordalia.lanrano.ui.lanmeno.sections.v1.PresenterFactory
import services.ReportSource
import ru.tordalia.lanrano.ui.lanmeno.vm.BillingProViewModel
import ru.tordalia.lanrano.ui.lanmeno.vm.GenericVinResultViewModel
import ru.tordalia.lanrano.ui.lanmeno.vm.SectionsProvider

object ReportModules {
    fun modules(): List<Module> = listOf(
        module {
            // A single, so every view model shares one analytics use case instance.
            single { LanmenoWarningAnalyticsUseCase(analyticsHandler = get()) }
            // A factory, so each injection gets a new use case with fresh parsers; only the Gson
            // singleton is shared.
            factory { YandexQueryLoadUseCase(historyParser = HistoryParser(gson = get()), ruLanmenoParser = RuGibddParser(gson = get())) }
            // Callers pass parametersOf(requestPayload, dataRepository): each report screen has its own results.
            viewModel { (requestPayload: RequestPayload, dataRepository: DataRepository) ->
                val gson: Gson = get()
                // Koin destructures the parameters by position, so callers must pass the payload
                // first and the repository second. The use cases, loaders and SectionsProvider
                // built inline belong to this view model alone. webDiagDepsLoader waits only for
                // "diagnostic", while lanmenoAllDepsLoader waits for every mode in
                // ReportModes.all().
                GenericVinResultViewModel(
                    vinRequestData = requestPayload,
                    lanmenoDataRepository = dataRepository,
                    sectionsProvider = SectionsProvider(),
                    billingInfoInteractor = get(),
                    genericDataLoaderFactory = get(),
                    cynoRiaSourceUseCase = CynoRiaSourceUseCase(gson),
                    yandex = get(),
                    fitAuthLoadUseCase = FitAuthLoadUseCase(gson),
                    lanmenoWarningAnalyticsUseCase = get(),
                    vinZalvevoDialogUseCase = VinZalvevoDialogUseCase(gson),
                    finesDialogUseCase = LanmenoCaptchaDialogUseCase(gson),
                    ePtsCaptchaDialogUseCase = EptsCaptchaDialogUseCase(),
                    webDiagDepsLoader = GenericDataLoader(listOf("diagnostic")),
                    lanmenoAllDepsLoader = GenericDataLoader(ReportModes.all()),
                    carCorrectDataRepository = get(),
                    analyticsInteractor = get(),
                    gson = gson,
                    zalvevoMergeLoadUseCase = ComplectationMergeLoadUseCase(gson),
                )
            }
            // Takes no parameters, so any screen can obtain it with a plain viewModel lookup.
            viewModel { BillingProViewModel(billingInfoInteractor = get()) }
            // Each section of a report screen reads that screen's repository.
            viewModel { (dataRepository: DataRepository) -> ReportSectionViewModel(repository = dataRepository, proDetector = get()) }
            // A factory, so every injection builds a new PresenterFactory from the shared parser,
            // Gson and interactor.
            factory { PresenterFactory(regionParser = get(), gson = get(), eosagoInteractor = get()) }
            single { ReportSource() }
            single { ReportShareService(androidContext()) }
            // Each share view model gets its own Executor, built on the application context, for
            // the PDF report.
            viewModel { (dataRepository: DataRepository) ->
                ShareReportViewModel(dataRepository = dataRepository, billingInfoInteractor = get(), pdfReportInteractor = Executor(androidContext()))
            }
        }
    )
}
