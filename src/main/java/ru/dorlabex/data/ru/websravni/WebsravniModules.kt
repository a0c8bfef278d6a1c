/*
 * Registers the web-page loaders and the GIBDD check loaders in one Koin module. Each loader is a
 * singleton ApiDataLoader under a string qualifier, and consumers look it up by that qualifier.
 */
package ru.dorlabex.data.ru.websravni

import android.webkit.CookieManager
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.AppSpecificFeatures
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.interactors.LanmenoCacheInteractor
import ru.dorlabex.data.ru.autoru.WebAutoRuHtmlDataLoader
import ru.dorlabex.data.ru.autoru.WebAutotekaHtmlDataLoader
import ru.dorlabex.data.ru.epts.WebEptsDataLoader
import ru.dorlabex.data.ru.webgibdd.internal.JavaModeDataLoader
import ru.dorlabex.data.ru.webgibdd.internal.ShtrafDataLoader
import ru.dorlabex.data.ru.webgibdd.internal.WebLanmenoDataLoader
import services.CookieStorage

/** The report's sources that read web pages (in a WebView) and the GIBDD check service. */
object WebsravniModules {
    fun modules(): List<Module> = listOf(
        module {
            // One cookie storage wraps the platform's shared CookieManager for every component
            // that requests it.
            single { CookieStorage(CookieManager.getInstance()) }
            single<ApiDataLoader>(named("web:auto-ru:html")) { WebAutoRuHtmlDataLoader(get(), get(), get(), get(), get(), get()) }
            single<ApiDataLoader>(named("web:autoteka:data")) { WebAutotekaHtmlDataLoader(get(), get(), get(), get()) }
            single<ApiDataLoader>(named("web:epts:html")) { WebEptsDataLoader(get(), get()) }

            // Registered as a singleton so that the lanmeno loader's second constructor argument
            // resolves to it.
            single { LanmenoCacheInteractor(get(), get()) }
            single<ApiDataLoader>(named("web-lanmeno-info")) {
                // The mode loader is built inline with the app-specific features flag set to
                // false, so it is not shared through Koin. The surrounding get() calls resolve the
                // caches, Gson and the HTTP client by type.
                WebLanmenoDataLoader(get(), get(), JavaModeDataLoader(get(), AppSpecificFeatures(false), get()), get(), get())
            }
            single<ApiDataLoader>(named("web-lanmeno-fines")) { ShtrafDataLoader(get(), get(), false) }
        }
    )
}
