/*
 * basic combines a module of single PurchaseService and PriceCheckService instances with the
 * platform modules; extended and sale contribute none.
 */
package z1

import Z9.PriceCheckService
import Z9.PurchaseService
import ru.dorlabex.ext.platform.platformModules
import org.koin.core.module.Module
import org.koin.dsl.module

object TariffModules {
    fun basic(): List<Module> = listOf(
        module {
            single { PurchaseService() }
            single { PriceCheckService() }
        }
    ) + platformModules()

    fun extended(): List<Module> = listOf()

    fun sale(): List<Module> = listOf()
}
