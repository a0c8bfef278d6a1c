/*
 * Declares an empty list of feature Koin modules; it adds no definitions.
 */
package features

import org.koin.core.module.Module

val featuresModules: List<Module> = listOf()
