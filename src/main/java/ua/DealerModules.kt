/*
 * Returns an empty list of Koin modules on each call.
 */
package ua

import org.koin.core.module.Module

object DealerModules {
    fun modules(): List<Module> = listOf()
}
