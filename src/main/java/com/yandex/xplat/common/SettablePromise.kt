/*
 * Starts the caller's executor on the given Executor as soon as the promise is built, and hands it
 * this promise with its own resolve and reject. Settling writes the result into the shared state
 * and cancels the task that is running the executor.
 */
package com.yandex.xplat.common

import java.util.concurrent.FutureTask

class SettablePromise<V>(executorService: Executor,
                         executor: (
                                 promise: Promise<V>,
                                 resolve: (item: V) -> Unit,
                                 reject: (error: YSError) -> Unit
                         ) -> Unit) : AbstractPromise<V>(executorService) {
    private val _execFuture: FutureTask<Unit>

    init {
        _execFuture = FutureTask<Unit> {
            val promise = this
            try {
                executor(promise, promise::resolve, promise::reject)
            } catch (e: Throwable) {
                // A throw from the executor becomes a rejection, unwrapped to its cause when it
                // has one.
                promise.reject(YSErrors.wrap(e.cause ?: e))
            }
        }
        this.executorService().execute(_execFuture)
    }

    internal fun reject(error: YSError) {
        this.state().set(PromiseResult.Rejected(error))
        this._execFuture.cancel(true)
        // With no handlers attached, the rejection is reported here so the error still surfaces.
        if (!this.hasHandlers()) {
            ErrorPromise.report(executor, error)
        }
    }

    internal fun resolve(value: V) {
        this.state().set(PromiseResult.Resolved(value))
        _execFuture.cancel(true)
    }
}
