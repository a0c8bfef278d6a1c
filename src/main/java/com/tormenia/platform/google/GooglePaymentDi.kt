/*
 * Binds the Google auth platform, the auth repository and StoreBilling under billing:google.
 * billing:fallback resolves to that same singleton, so both qualifiers share one instance.
 */
package com.tormenia.platform.google

import billing.StoreBilling
import platformapi.AuthPlatform
import repository.AuthRepository
import repository.PaymentRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun googlePaymentDI() = module {
    single<AuthPlatform> { GoogleAuthPlatform(get(), get()) }
    single { AuthRepository(get()) }
    single<PaymentRepository>(named("billing:fallback")) {
        get<PaymentRepository>(named("billing:google"))
    }
    single<PaymentRepository>(named("billing:google")) {
        StoreBilling()
    }
}
