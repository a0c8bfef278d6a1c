package ru.dorlabex.data.ru.websravni

import org.koin.core.module.Module

object WebsravniModules {
    fun modules(): List<Module> = listOf()
}
