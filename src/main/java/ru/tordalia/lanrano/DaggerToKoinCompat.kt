package ru.tordalia.lanrano

import billing.BillingTools
import com.shared.subscription.SubscriptionState
import org.koin.core.module.Module
import org.koin.dsl.module
import repository.PaymentRepository

val daggerKoinCompatModule: Module = module {
    single {
        // Taken from the app's billing when SubscriptionState is first requested: whether the
        // PRO subscription (month or half-year) is active.
        SubscriptionState(get<PaymentRepository>().isActive(get<BillingTools>().let { listOf(it.subscriptionId, it.subscriptionId6m) })
            .onErrorReturnItem(false).blockingGet())
    }
}
