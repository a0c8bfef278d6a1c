/*
 * Declares an empty list of extension Koin modules; it adds no definitions.
 */
package extensions

import org.koin.core.module.Module

val extensionsModules: List<Module> = listOf()
