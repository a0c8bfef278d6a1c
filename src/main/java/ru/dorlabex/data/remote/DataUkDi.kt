/*
 * Declares a Koin module that registers remote data loaders as singletons, each bound to the
 * shared ApiDataLoader<*, *> type under its own string qualifier so callers choose a loader by
 * name. Every constructor argument comes from Koin's get(), so matching definitions must exist
 * elsewhere in the graph.
 */
package ru.dorlabex.data.remote

import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.data.remote.uk.UkAutoZalvevoDataLoader
import ru.dorlabex.data.remote.uk.UkAutoZalvevoRepository
import ru.dorlabex.data.remote.uk.UkFsspDataLoader
import ru.dorlabex.data.remote.uk.UkPoctraDataLoader
import ru.dorlabex.data.remote.uk.UkPriceCalculatorDataLoader
import ru.dorlabex.data.remote.uk.UkStolenDataLoader
import ru.dorlabex.data.remote.uk.UkTaxiDataLoader
import ru.dorlabex.data.remote.uk.UkUlezDataLoader
import ru.dorlabex.data.remote.uk.UkV5CDataLoader

/**
 * Because all loaders share one bound type, the qualifier alone tells them apart, so each name
 * must stay unique.
 */
internal val dataRemoteUkApiDataModules = module {

    // uk price calculator api dataloader
    single<ApiDataLoader<*, *>>(
        named("remote:uk:price:calculator")
    ) {
        // Each get() resolves by the type of its constructor parameter when the singleton is first
        // requested.
        UkPriceCalculatorDataLoader(get(), get(), get(), get())
    }

    single<ApiDataLoader<*, *>>(
        named("remote:uk:taxi")
    ) {
        UkTaxiDataLoader(get(), get(), get(), get())
    }

    single<ApiDataLoader<*, *>>(named("remote:uk:stolen")) {
        UkStolenDataLoader(get(), get(), get(), get())
    }

    single<ApiDataLoader<*, *>>(named("remote:uk:v5c")) {
        UkV5CDataLoader(get(), get(), get())
    }

    single<ApiDataLoader<*, *>>(named("remote:uk:fssp")) {
        UkFsspDataLoader(get(), get(), get())
    }

    single<ApiDataLoader<*, *>>(named("remote:uk:ulez")) {
        UkUlezDataLoader(get(), get(), get(), get())
    }

    single<ApiDataLoader<*, *>>(named("remote:uk:poctra")) {
        UkPoctraDataLoader(get(), get(), get(), get(), get())
    }

    // Lookups must use this exact string, whose prefix differs from the other entries.
    single<ApiDataLoader<*, *>>(
        named("remote:ru:zalvevo:merge")
    ) {
        UkAutoZalvevoDataLoader(get(), get())
    }

    // With no qualifier, this repository is resolved by its own class type, not by name.
    single {
        UkAutoZalvevoRepository(get(), get(), get())
    }
}
