package ru.dorlabex.data.ru.websravni

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.data.ru.autoru.WebAutoRuHtmlDataLoader
import ru.dorlabex.data.ru.autoru.WebAutotekaHtmlDataLoader
import ru.dorlabex.data.ru.epts.WebEptsDataLoader

/** The report's sources that read web pages in a WebView. */
object WebsravniModules {
    fun modules(): List<Module> = listOf(
        module {
            single<ApiDataLoader>(named("web:auto-ru:html")) { WebAutoRuHtmlDataLoader(get(), get(), get(), get(), get(), get()) }
            single<ApiDataLoader>(named("web:autoteka:data")) { WebAutotekaHtmlDataLoader(get(), get(), get(), get()) }
            single<ApiDataLoader>(named("web:epts:html")) { WebEptsDataLoader(get(), get()) }
        }
    )
}
