package com.tormenia.fines

import org.koin.core.module.Module

object FinesModules {
    fun modules(): List<Module> = listOf()
}
