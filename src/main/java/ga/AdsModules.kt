/*
 * modules() returns an empty list, so AdsModules registers nothing.
 */
package ga

import org.koin.core.module.Module

object AdsModules {
    fun modules(): List<Module> = listOf()
}
