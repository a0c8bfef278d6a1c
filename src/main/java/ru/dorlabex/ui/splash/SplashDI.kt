/*
 * Registers a Koin factory for SplashViewModel that passes the country detector when one is
 * registered, or null otherwise.
 */
package ru.dorlabex.ui.splash

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

fun splashModules(): List<Module> = listOf(
    module {
        viewModel {
            SplashViewModel(
                countryDetectorSource = getOrNull(),
                appLoadInteractor = get()
            )
        }
    }
)
