/*
 * Exposes a SettablePromise created on the given executor and forwards resolve and reject to it by
 * casting back.
 */
package com.yandex.xplat.common

class DeferImpl<V>(executorService: Executor) : Deferred<V> {
    override val promise: Promise<V>

    init {
        promise = SettablePromise(executorService) { _, _, _ -> }
    }

    override fun reject(error: YSError) {
        (this.promise as SettablePromise<V>).reject(error)
    }

    override fun resolve(result: V) {
        (this.promise as SettablePromise<V>).resolve(result)
    }
}
