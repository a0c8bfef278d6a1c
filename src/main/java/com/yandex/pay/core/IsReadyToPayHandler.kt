package com.yandex.pay.core

import com.yandex.pay.core.utils.YandexPayLibException
import events.PayEvent

/** Handles the result of the ready-to-pay check. */
private class IsReadyToPayHandler(private val lib: YandexPaySdk) : (Result<Boolean>) -> Unit {
    override fun invoke(p1: Result<Boolean>) {
        // Both outcomes end in a NullPointerException.
        when {
            p1.isSuccess -> {
                // A null success value throws at this point too.
                p1.getOrNull() ?: throw NullPointerException()
                throw NullPointerException()
            }
            p1.isFailure -> {
                val exception = p1.exceptionOrNull()
                exception?.let {
                    // The failure event is reported before the exception reaches
                    // YandexPayLibException.a.
                    lib.component.metrica.report(PayEvent.ReadyToPayFailed)
                    YandexPayLibException.report(it)
                    throw NullPointerException()
                }
            }
        }
    }

}
