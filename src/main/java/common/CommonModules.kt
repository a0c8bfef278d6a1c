/*
 * Declares commonModules, an empty list of Koin modules.
 */
package common

import org.koin.core.module.Module

val commonModules: List<Module> = listOf()
