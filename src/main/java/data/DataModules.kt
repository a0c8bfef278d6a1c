/*
 * Declares an empty list of data Koin modules, so it adds no definitions.
 */
package data

import org.koin.core.module.Module

val dataModules: List<Module> = listOf()
