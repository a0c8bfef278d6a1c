/*
 * Registers two Koin singletons: an ActionListener built from the caller-supplied debug actions,
 * and the LumberYard it depends on.
 */
package com.quatetia

import actions.DebugAction
import android.content.Context
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.AppConfig
import ru.dorlabex.arch.domain.common.interactors.AppInteractor

fun debugModules(
  list: Scope.() -> List<DebugAction>
): List<Module> = listOf(
  module {
    single { ActionListener(list(), get<LumberYard>(), get<AppInteractor>()) }
    // getOrNull lets this resolve when no AppConfig is bound.
    single { LumberYard(get<Context>(), getOrNull<AppConfig>()) }
  }
)
