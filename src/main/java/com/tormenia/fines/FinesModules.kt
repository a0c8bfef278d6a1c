/*
 * Registers one Koin module holding two singletons: a FinesValidator, and a PhotoUploader built
 * from whatever dependency Koin resolves for it.
 */
package com.tormenia.fines

import org.koin.core.module.Module
import org.koin.dsl.module
import services.PhotoUploader
import validation.FinesValidator

object FinesModules {
    fun modules(): List<Module> = listOf(module {
        single { FinesValidator() }
        single { PhotoUploader(get()) }
    })
}
