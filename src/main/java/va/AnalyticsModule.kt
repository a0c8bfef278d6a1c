/*
 * Each createModule call builds a new Koin module that declares single EventTracker and
 * PurchaseTracker instances.
 */
package va

import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.interactors.EventTracker
import ru.dorlabex.arch.domain.common.interactors.PurchaseTracker

object AnalyticsModule {
    fun createModule() = module {
        single { EventTracker() }
        single { PurchaseTracker() }
    }
}
