/*
 * Registers one Koin module with single, lazily created UserSession and SignalManager instances.
 */
package shared

import org.koin.core.module.Module
import org.koin.dsl.module
import services.SignalManager
import services.UserSession

val sharedModules: List<Module> = listOf(
    module {
        single { UserSession() }
        single { SignalManager() }
    }
)
