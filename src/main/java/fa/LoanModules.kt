/*
 * modules() returns an empty list, so LoanModules registers nothing.
 */
package fa

import org.koin.core.module.Module

object LoanModules {
    fun modules(): List<Module> = listOf()
}
