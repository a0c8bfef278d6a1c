/*
 * Builds one Koin module with the home screen's services, routers and view models, plus the
 * dependencies of the older main screen and the splash. Each single is created on first request
 * and then shared, and each viewModel is created per owner. Constructor arguments come from get(),
 * which resolves by type across all loaded modules, so every requested type must be defined
 * somewhere or creation fails.
 */
package ru.tordalia.lanrano.ui.home

import com.tormenia.camera.VinScanInteractorImpl
import carinfo.VinValidator
import com.tormenia.gn.search.CynoriaDialogService
import lanrano.vm.SearchCynoRiaViewModel
import lanrano.vm.SearchVinViewModel
import navigation.DialogRouter
import com.tormenia.database.HistoryDatabase
import navigation.IntentFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.interactors.BoardingInteractor
import ru.dorlabex.arch.domain.common.interactors.EosagoInteractor
import ru.dorlabex.arch.domain.common.interactors.MainInteractor
import ru.dorlabex.arch.domain.common.interactors.ScanInteractor
import vin.VinUseCase
import lanrano.features.quiz.QuizLauncher
import z8.Navigator
import launcher.SupportLauncher
import com.example.Api
import com.example.BillingFactory
import com.example.LogStore
import com.example.Prefs
import timber.log.Timber
import ru.dorlabex.arch.domain.common.AppSpecificFeatures
import ru.dorlabex.data.ru.webgibdd.internal.JavaModeDataLoader
import ru.dorlabex.data.ru.webgibdd.internal.ModeDataLoader

/** The tutorial's, the main screen's and their routers' definitions. */
fun homeModules(): List<Module> = listOf(
    module {
        single { Navigator(get()) }
        single { VinUseCase(get<HistoryDatabase>().vinDao) }
        single { QuizLauncher(get(), get(), get()) }
        single { IntentFactory(get()) }
        // The fourth argument is resolved by the "debug" qualifier, not only by its type.
        single { CynoriaDialogService(get(), get(), get(), get(named("debug"))) }
        single { HomeRecyclerHelper() }
        single { MainInteractor(get()) }
        // getOrNull builds the view model with null when no definition for that argument's type is
        // loaded.
        viewModel { HomeViewModel(getOrNull()) }
        single { BoardingInteractor(get()) }
        single { EosagoInteractor(get(), get()) }
        single { DialogRouter(get(), get()) }
        single { SupportLauncher() }
        // the older main screen's and splash's
        single { Prefs(get()) }
        single { Api(get()) }
        viewModel { ru.tordalia.lanrano.ui.splash.SplashViewModel(get(), get()) }
        single { BillingFactory(get()) }
        // Registered under the ModeDataLoader interface, so any request for that type gets this
        // implementation, built with AppSpecificFeatures(false).
        single<ModeDataLoader> { JavaModeDataLoader(get(), AppSpecificFeatures(false), get()) }
        // Created when Koin starts rather than on first use, so the store is planted as a Timber
        // tree before any later logging. also returns the store itself as the single.
        single(createdAtStart = true) { LogStore().also { Timber.plant(it) } }
        // This VinUseCase is built inline instead of taken from the single above, so this view
        // model holds its own instance over the same dao. One argument is resolved by the
        // "remote:ru:unoff" qualifier.
        viewModel { SearchVinViewModel(VinValidator, get(), get(), get(named("remote:ru:unoff")), get(), VinUseCase(get<HistoryDatabase>().vinDao), get(), get()) }
        single<ScanInteractor> { VinScanInteractorImpl(get()) }
        // inject() passes a lazy reference, so that dependency is resolved on first use rather
        // than when the view model is created.
        viewModel { SearchCynoRiaViewModel(inject(), get(), get(), get(), get()) }
    }
)
