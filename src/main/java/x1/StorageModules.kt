/*
 * Supplies an empty list of Koin modules.
 */
package x1

import org.koin.core.module.Module

object StorageModules {
    fun modules(): List<Module> = listOf()
}
