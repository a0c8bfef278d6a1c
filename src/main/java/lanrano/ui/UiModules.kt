/*
 * Collects the home, splash and FSSP search Koin modules of the UI into one list.
 */
package lanrano.ui

import com.squareup.picasso.Picasso
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.dorlabex.fssp.presFsspSearchModules
import ru.dorlabex.ui.splash.splashModules
import ru.tordalia.lanrano.ui.home.homeModules

object UiModules {
    /**
     * The added module builds a single Picasso from the app context, shared by all.
     */
    fun modules(): List<Module> = homeModules() + splashModules() + presFsspSearchModules() +
        module { single { Picasso.Builder(androidContext()).build() } }
}
