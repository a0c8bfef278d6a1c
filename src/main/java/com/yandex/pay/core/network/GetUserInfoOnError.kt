/*
 * Forwards each error to a callback that must be assigned before invoke.
 */
package com.yandex.pay.core.network

internal class GetUserInfoOnError: (Throwable) -> Unit {

    lateinit var callback: (Throwable) -> Unit

    override fun invoke(error: Throwable) {
        callback(error)
    }
}
