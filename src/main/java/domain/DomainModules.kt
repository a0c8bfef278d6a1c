/*
 * Registers one CommonInteractor, built on the Application, that is shared app-wide.
 */
package domain

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.interactors.CommonInteractor

val domainModules: List<Module> = listOf(
    module {
        single { CommonInteractor(androidApplication()) }
    }
)
