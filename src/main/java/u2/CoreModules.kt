/*
 * Joins the domain's common and free link-search module lists with one module that declares a
 * single AppInitInteractor.
 */
package u2

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.AppInitInteractor
import ru.dorlabex.arch.domain.common.getDomainCommonModules
import ru.dorlabex.arch.domain.common.getDomainLinkSearchFreeModules

object CoreModules {
    fun modules(): List<Module> = getDomainCommonModules() + getDomainLinkSearchFreeModules() + module {
        single { AppInitInteractor() }
    }
}
