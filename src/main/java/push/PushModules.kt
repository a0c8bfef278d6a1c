package push

import org.koin.core.module.Module
import org.koin.dsl.module

val pushModules: List<Module> = listOf(
    module {
        single { PushManager() }
    }
)
