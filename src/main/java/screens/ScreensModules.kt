/*
 * Contributes no Koin modules; the list is empty.
 */
package screens

import org.koin.core.module.Module

val screensModules: List<Module> = listOf()
