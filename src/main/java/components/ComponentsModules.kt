/*
 * Declares componentsModules, an empty list of Koin modules.
 */
package components

import org.koin.core.module.Module

val componentsModules: List<Module> = listOf()
