package u2

import org.koin.core.module.Module

object CoreModules {
    fun modules(): List<Module> = listOf()
}
