package M9

import org.koin.core.module.Module

object NetworkModules {
    fun modules(): List<Module> = listOf()
}
