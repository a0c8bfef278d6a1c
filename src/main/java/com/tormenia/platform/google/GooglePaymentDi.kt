package com.tormenia.platform.google

import core.PaymentRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun googlePaymentDI() = module {
    // Fallback resolves to the same "billing:google" singleton, so both names share one client.
    single<PaymentRepository>(named("billing:fallback")) {
        get<PaymentRepository>(named("billing:google"))
    }
    single<PaymentRepository>(named("billing:google")) {
        GoogleBillingClient(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
