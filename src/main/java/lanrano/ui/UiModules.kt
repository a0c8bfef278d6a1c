package lanrano.ui

import org.koin.core.module.Module

object UiModules {
    fun modules(): List<Module> = listOf()
}
