package lanrano.ui

import org.koin.core.module.Module
import ru.dorlabex.fssp.presFsspSearchModules
import ru.dorlabex.ui.splash.splashModules
import ru.tordalia.lanrano.ui.home.homeModules

object UiModules {
    fun modules(): List<Module> = homeModules() + splashModules() + presFsspSearchModules()
}
