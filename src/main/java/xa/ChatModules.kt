package xa

import org.koin.core.module.Module

object ChatModules {
    fun modules(): List<Module> = listOf()
}
