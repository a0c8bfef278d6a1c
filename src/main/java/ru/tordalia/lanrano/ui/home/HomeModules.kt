package ru.tordalia.lanrano.ui.home

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import web.WebLinkOpener
import z8.Navigator

/** The tutorial's, the main screen's and their routers' definitions. */
fun homeModules(): List<Module> = listOf(
    module {
        single { Navigator(get()) }
        single { WebLinkOpener() }
        single { ExtAnalyticsInteractor.create() }
    }
)
