/*
 * The offer feature's Koin modules; modules() returns an empty list.
 */
package o3

import org.koin.core.module.Module

object OfferModules {
    fun modules(): List<Module> = listOf()
}
