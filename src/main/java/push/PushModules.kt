/*
 * One Koin module holding single PushManager and PushInteractor instances, both resolved from the
 * container.
 */
package push

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.dorlabex.ext.push.PushInteractor

val pushModules: List<Module> = listOf(
    module {
        single { PushManager() }
        single { PushInteractor(get()) }
    }
)
