package com.yandex.xplat.common

/**
 * Takes a side effect function, invokes it and returns a
 * resolved promise with the original value
 */
internal class FinallyResolved : (Any?) -> Promise<Any?> {
    /**
     * This must be assigned before invoke, or the lateinit access throws.
     */
    lateinit var action: () -> Unit

    override fun invoke(v: Any?): Promise<Any?> {
        this.action()
        return resolvedPromise(v)
    }
}
