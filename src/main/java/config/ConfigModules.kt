/*
 * Registers two named Koin singletons: "debug", which is always false, and "signal", which is the
 * app's package name.
 */
package config

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val configModules: List<Module> = listOf(
    module {
        single(named("debug")) { false }
        // the push channel of this app
        single(named("signal")) { androidContext().packageName }
    }
)
