package com.yandex.pay.core

import com.yandex.pay.core.utils.YandexPayLibException
import events.PayEvent

/** Handles the result of the ready-to-pay check. */
private class IsReadyToPayHandler(private val lib: YandexPaySdk) : (Result<Boolean>) -> Unit {
    override fun invoke(result: Result<Boolean>) {
        // Both outcomes end in a NullPointerException.
        when {
            result.isSuccess -> {
                // A null success value throws at this point too.
                result.getOrNull() ?: throw NullPointerException()
                throw NullPointerException()
            }
            result.isFailure -> {
                val exception = result.exceptionOrNull()
                exception?.let {
                    // The failure event is reported before the exception reaches
                    // YandexPayLibException.report.
                    lib.component.metrica.report(PayEvent.ReadyToPayFailed)
                    YandexPayLibException.report(it)
                    throw NullPointerException()
                }
            }
        }
    }

}
