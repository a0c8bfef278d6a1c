/*
 * Contributes an empty list of Koin modules.
 */
package tools

import org.koin.core.module.Module

val toolsModules: List<Module> = listOf()
