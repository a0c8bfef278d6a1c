/*
 * Builds a Koin module that creates one SendLogsDisplayUseCase from RemoteConfigInteractor and
 * also binds it as HomeItem.
 */
package ru.dorlabex.logsender.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.dorlabex.logsender.usecase.SendLogsDisplayUseCase
import config.RemoteConfigInteractor
import ru.tordalia.lanrano.ui.home.HomeItem

fun logsSenderModule(): Module = module {
    single { SendLogsDisplayUseCase(get<RemoteConfigInteractor>()) }
    // Resolves the singleton declared above, so HomeItem lookups share that instance instead of
    // building a second one.
    single<HomeItem> { get<SendLogsDisplayUseCase>() }
}
