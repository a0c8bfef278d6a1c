package ru.tordalia.lanrano.ui.home

import com.tormenia.gn.search.CynoriaDialogService
import lanrano.vm.SearchCynoRiaViewModel
import lanrano.vm.SearchVinViewModel
import navigation.AppNavigator
import navigation.DialogRouter
import navigation.IntentFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.interactors.BoardingInteractor
import ru.dorlabex.arch.domain.common.interactors.EosagoInteractor
import ru.dorlabex.arch.domain.common.interactors.MainInteractor
import ru.tordalia.lanrano.AppNavigatorImpl
import ru.tordalia.lanrano.freeBillingTools
import z8.Navigator

/** The tutorial's, the main screen's and their routers' definitions. */
fun homeModules(): List<Module> = listOf(
    module {
        single { Navigator(get()) }
        // di/AppComponent.kt (tormeniaModules) registers the same once it joins the build
        single { freeBillingTools() }
        single { IntentFactory(get()) }
        single<AppNavigator> { AppNavigatorImpl(context = get(), router = get()) }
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
        single { BoardingInteractor(get()) }
        single { EosagoInteractor(get(), get()) }
        single { DialogRouter() }
        viewModel { SearchVinViewModel() }
        viewModel { SearchCynoRiaViewModel() }
    }
)
