/*
 * Adapts an Int-result callback so it can be passed where a String-result callback is expected,
 * sending each successful string through the mapper.
 */
package com.yandex.pay.core.data.repository

/**
 * Wraps a button cashback callback: maps the received string result into cashback.
 */

internal class ButtonCashbackHandler(
    private val callback: (Result<Int>) -> Unit,
    private val mapper: CashbackMapper
) : (Result<String>) -> Unit {

    override fun invoke(result: Result<String>) {
        handleResult(result)
    }

    internal fun handleResult(result: Result<String>) {
        // The mapper already returns a Result, so its outcome, success or failure, reaches the
        // callback as is, while an incoming failure forwards its original exception.
        result.fold(
            onSuccess = { cashbackStatusString ->
                callback(mapper.map(cashbackStatusString))
            },
            onFailure = {
                callback(Result.failure(it))
            }
        )
    }
}
