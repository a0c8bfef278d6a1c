package db

import org.koin.core.module.Module

object ReportModules {
    fun modules(): List<Module> = listOf()
}
