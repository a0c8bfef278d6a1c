/*
 * Declares an empty list of integration Koin modules; it adds no definitions.
 */
package integrations

import org.koin.core.module.Module

val integrationsModules: List<Module> = listOf()
