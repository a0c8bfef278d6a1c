/*
 * modules() returns an empty list, so InsuranceModules registers nothing.
 */
package ia

import org.koin.core.module.Module

object InsuranceModules {
    fun modules(): List<Module> = listOf()
}
