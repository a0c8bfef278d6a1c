/*
 * Contributes no Koin modules; the list is empty.
 */
package ui

import org.koin.core.module.Module

val uiModules: List<Module> = listOf()
