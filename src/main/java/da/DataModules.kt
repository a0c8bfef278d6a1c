package da

import org.koin.core.module.Module

object DataModules {
    fun modules(): List<Module> = listOf()
}
