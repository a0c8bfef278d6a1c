package ru.dorlabex.data.storage.cynoria

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.dorlabex.data.ru.cynoria.CynoRiaApi

object CynoriaModules {
    fun modules(): List<Module> = listOf(
        module {
            single { CynoRiaApi() }
        }
    )
}
