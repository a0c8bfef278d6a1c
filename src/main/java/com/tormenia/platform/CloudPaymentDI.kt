/*
 * Registers a Koin singleton PaymentRepository under the billing:cloud qualifier. It is built as a
 * CloudPaymentRepository from resolved dependencies, the repository bound as billing:fallback, and
 * the debug-mode flag.
 */
package com.tormenia.platform

import repository.PaymentRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.ext.isDebugMode

internal fun cloudPaymentDI() = module {
    single<PaymentRepository>(named("billing:cloud")) {
        CloudPaymentRepository(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get<PaymentRepository>(named("billing:fallback")),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            isDebugMode(),
            get()
        )
    }
}
