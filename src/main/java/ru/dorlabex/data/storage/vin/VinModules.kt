/*
 * Supplies an empty module list, so loading it registers no bindings.
 */
package ru.dorlabex.data.storage.vin

import org.koin.core.module.Module

object VinModules {
    fun modules(): List<Module> = listOf()
}
