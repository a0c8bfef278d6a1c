/*
 * Maps the Promise API onto two abstract hooks: each public combinator calls addHandler or
 * addFlatteningHandler, which default the executor to executor.current() and forward to
 * addHandlerOn or addFlatteningHandlerOn, implemented by subclasses. Plain handlers return values,
 * while flattening handlers return promises that get chained. The companion keeps one shared
 * ErrorPromise.
 */
package com.yandex.xplat.common

/**
 * Base promise whose handlers run on an [Executor]; subclasses decide how handlers are attached.
 * @see [Promise]
 */
abstract class Kromise<V>(val executor: Executor) : Promise<V>() {
    override fun <X : Any?> then(onResolved: (V) -> X, onRejected: (YSError) -> X): Promise<X> {
        return this.addHandler(onResolved = onResolved, onRejected = onRejected)
    }

    override fun recover(onRejected: (YSError) -> V): Promise<V> {
        // The identity success handler passes values through unchanged, so only failures are
        // replaced by what onRejected returns.
        return this.addHandler(onResolved = { it }, onRejected = onRejected)
    }

    override fun onFailed(onRejected: (YSError) -> Unit) {
        // The returned promise is dropped, and the empty success handler makes its type Unit.
        this.addHandler(onResolved = {}, onRejected = onRejected)
    }

    override fun <X : Any?> flatThen(onResolved: (V) -> Promise<X>, onRejected: (YSError) -> Promise<X>): Promise<X> {
        return this.addFlatteningHandler(onResolved = onResolved, onRejected = onRejected)
    }

    override fun flatRecover(onRejected: (YSError) -> Promise<V>): Promise<V> {
        // Success values are rewrapped in a resolved promise, so both branches yield Promise<V>
        // for flattening.
        return this.addFlatteningHandler(onResolved = { v -> resolvedPromise(v) }, onRejected = onRejected)
    }

    override fun <X : Any?> flatMap(onResolved: (V) -> Promise<X>): Promise<X> {
        return this.addFlatteningHandler(onResolved = onResolved)
    }

    override fun <X : Any?> map(onResolved: (V) -> X): Promise<X> {
        return this.addHandler(onResolved = onResolved)
    }

    /**
     * @see [Promise.flatThen]
     */
    open fun <X> addFlatteningHandler(
        executor: Executor = this.executor.current(),
        onResolved: (V) -> Promise<X>,
        onRejected: ((YSError) -> Promise<X>)? = null
    ): Promise<X> {
        return this.addFlatteningHandlerOn(executor, onResolved, onRejected)
    }

    /**
     * @see [Promise.then]
     */
    open fun <X> addHandler(
        executor: Executor = this.executor.current(),
        onResolved: (V) -> X,
        onRejected: ((YSError) -> X)? = null
    ): Promise<X> {
        return this.addHandlerOn(executor, onResolved, onRejected)
    }

    abstract fun <X> addHandlerOn(executor: Executor, onResolved: (V) -> X, onRejected: ((YSError) -> X)?): Promise<X>

    abstract fun <X> addFlatteningHandlerOn(
        executor: Executor, onResolved: (V) -> Promise<X>,
        onRejected: ((YSError) -> Promise<X>)?
    ): Promise<X>

    companion object {
        @JvmStatic
        private val defaultErrorPromise = ErrorPromise<YSError>()

        fun errorPromise(): ErrorPromise<YSError> {
            return defaultErrorPromise
        }
    }

}
