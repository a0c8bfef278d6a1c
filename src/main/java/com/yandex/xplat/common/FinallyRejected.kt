package com.yandex.xplat.common

/**
 * Takes a side effect function, invokes it and returns a
 * rejected promise with the original error
 */
internal class FinallyRejected : (YSError) -> Promise<Any?> {
    /**
     * This must be assigned before invoke; it runs before the error is returned as a rejection.
     */
    lateinit var action: () -> Unit

    override fun invoke(it: YSError): Promise<Any?> {
        this.action()
        return rejectedPromise(it)
    }
}
