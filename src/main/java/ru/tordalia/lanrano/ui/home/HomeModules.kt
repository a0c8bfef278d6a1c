package ru.tordalia.lanrano.ui.home

import com.tormenia.gn.search.CynoriaDialogService
import core.SharedRxService
import navigation.AppNavigator
import navigation.IntentFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import settings.AppSettings
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.MainInteractor
import ru.tordalia.lanrano.AppNavigatorImpl
import web.WebLinkOpener
import z8.Navigator

/** The tutorial's, the main screen's and their routers' definitions. */
fun homeModules(): List<Module> = listOf(
    module {
        single { Navigator(get()) }
        single { WebLinkOpener() }
        single { ExtAnalyticsInteractor.create() }
        single { IntentFactory(get()) }
        single<AppNavigator> { AppNavigatorImpl(context = get(), router = get()) }
        single { SharedRxService() }
        // AppPrefs needs it; di/AppComponent.kt (tormeniaModules) builds the full one once it joins.
        single { AppSettings() }
        single { CynoriaDialogService(get(), get(), get(), get(named("debug"))) }
        single<HomeActionHandler> {
            HomeUseCase(
                cynoriaDialogService = get(),
                webViewer = get(),
                iAppNavigator = get()
            )
        }
        single { HomeRecyclerHelper() }
        single { MainInteractor(get()) }
        viewModel { MainViewModel() }
    }
)
