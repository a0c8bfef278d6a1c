/*
 * modules() returns an empty list, so ParkingModules registers nothing.
 */
package ha

import org.koin.core.module.Module

object ParkingModules {
    fun modules(): List<Module> = listOf()
}
