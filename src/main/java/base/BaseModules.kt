/*
 * One Koin module of two singletons; DebugSettings gets its argument from the graph.
 */
package base

import com.quatetia.DebugSettings
import org.koin.core.module.Module
import org.koin.dsl.module
import services.CrashReporter

val baseModules: List<Module> = listOf(
    module {
        single { CrashReporter() }
        single { DebugSettings(get()) }
    }
)
