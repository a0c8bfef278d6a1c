package ru.tordalia.lanrano

import com.shared.subscription.SubscriptionState
import org.koin.core.module.Module
import org.koin.dsl.module

val daggerKoinCompatModule: Module = module {
    single {
        // Koin resolves this Boolean from whatever definition is in the graph when
        // SubscriptionState is first requested, and fails if there is none.
        SubscriptionState(get<Boolean>())
    }
}
