/*
 * Promises whose value or YSError arrives later. AbstractPromise keeps a State that is settled at
 * most once and holds handlers queued before that. Each handler attached through addHandlerOn or
 * addFlatteningHandlerOn gets a new AbstractPromise, which is settled by a task on the chosen
 * Executor once this one settles. Anything a handler throws becomes a rejection through
 * YSErrors.wrap. resolve and reject make promises that are already settled on DefaultExecutor.
 * Task chains rounds of work by flatMap, and ErrorPromise and FinesPayData send messages to the
 * debug log.
 */
package com.yandex.xplat.common

import android.util.Log
import java.util.concurrent.Executors

typealias YSResult<T> = ParseResult<T>
typealias CallResult<T> = ParseResult<T>

/**
 * A value that arrives later, or the error that replaced it. Handlers run on an [Executor]; the
 * one-argument forms and catch/onSuccess/onError are spellings of the abstract operations.
 */
abstract class Promise<V> {
    abstract fun <X : Any?> then(onResolved: (V) -> X, onRejected: (YSError) -> X): Promise<X>
    abstract fun recover(onRejected: (YSError) -> V): Promise<V>
    abstract fun onFailed(onRejected: (YSError) -> Unit)
    abstract fun <X : Any?> flatThen(onResolved: (V) -> Promise<X>, onRejected: (YSError) -> Promise<X>): Promise<X>
    abstract fun flatRecover(onRejected: (YSError) -> Promise<V>): Promise<V>
    abstract fun <X : Any?> flatMap(onResolved: (V) -> Promise<X>): Promise<X>
    abstract fun <X : Any?> map(onResolved: (V) -> X): Promise<X>

    // The one-argument form delegates to map, so it behaves exactly as map does.
    fun <X> then(onResolved: (V) -> X): Promise<X> = map(onResolved)
    fun <X> flatThen(onResolved: (V) -> Promise<X>): Promise<X> = flatMap(onResolved)
    fun catch(onRejected: (YSError) -> V): Promise<V> = recover(onRejected)

    /** Runs [action] with the value and hands on this promise. */
    fun onSuccess(action: (V) -> Unit): Promise<V> {
        // The promise that then derives is dropped, and its error lambda returns Unit. The caller
        // keeps chaining from this promise, with its original value or error, not from action's
        // Unit.
        then(action) { }
        return this
    }

    fun onError(action: (YSError) -> Unit): Promise<V> {
        onFailed(action)
        return this
    }
}

interface Executor {
    fun execute(task: Runnable)
    /**
     * By default an executor names itself as the current one.
     */
    fun current(): Executor = this
}

/** Runs promise bodies and handlers on daemon threads, so nothing blocks the caller's thread. */
object DefaultExecutor : Executor {
    /**
     * A cached pool makes threads on demand and reuses idle ones. Its daemon threads never keep
     * the process alive for pending promise work.
     */
    private val pool = Executors.newCachedThreadPool { runnable -> Thread(runnable, "xplat-promise").apply { isDaemon = true } }
    override fun execute(task: Runnable) = pool.execute(task)
}

/**
 * Sealed, so the when expressions below cover Resolved and Rejected with no else branch.
 */
sealed class PromiseResult<V> {
    class Resolved<V>(val value: V) : PromiseResult<V>()
    class Rejected<V>(val error: YSError) : PromiseResult<V>()
}

object YSErrors {
    /**
     * A YSError passes through as it is. Any other throwable is wrapped under its message, or
     * under its toString when the message is null, with the original handed along.
     */
    fun wrap(error: Throwable): YSError = error as? YSError ?: YSError(error.message ?: error.toString(), error)
}

/** Where rejections that nobody handles are reported. */
class ErrorPromise<E : YSError> {
    companion object {
        fun report(executor: Executor, error: YSError) {
            // The log line is written by a task on the given executor, not on the reporting
            // thread.
            executor.execute { FinesPayData.log("Unhandled promise rejection: ${error.message}") }
        }
    }
}

/** The SDK's log. */
object FinesPayData {
    fun log(message: String) {
        // Written at debug level under one fixed tag.
        Log.d("YandexPay", message)
    }
}

/** The promise that the other promises build on: it settles once and then runs its handlers. */
open class AbstractPromise<V>(private val executorService: Executor) : Kromise<V>(executorService) {
    /**
     * The only state of this promise: settle and every attached handler go through it.
     */
    private val state = State()

    fun executorService(): Executor = executorService
    fun state(): State = state
    /**
     * True once any handler has listened, whether that was before or after settlement.
     */
    fun hasHandlers(): Boolean = state.attached

    inner class State {
        private var result: PromiseResult<V>? = null
        private val pending = mutableListOf<(PromiseResult<V>) -> Unit>()
        @Volatile var attached = false
            private set

        /**
         * The handlers are copied and cleared under the lock and run after it is released. A
         * handler therefore never runs while the lock is held, and each queued handler runs once.
         */
        fun set(value: PromiseResult<V>) {
            val handlers = synchronized(this) {
                // This return leaves set itself, so only the first result is kept and later calls
                // have no effect.
                if (result != null) return
                result = value
                pending.toList().also { pending.clear() }
            }
            handlers.forEach { it(value) }
        }

        /**
         * A handler that arrives after settlement runs at once on the calling thread with the
         * stored result. One that arrives before is queued for set.
         */
        fun listen(handler: (PromiseResult<V>) -> Unit) {
            val settled = synchronized(this) {
                attached = true
                // Evaluates to null when the handler was queued, so only an already present result
                // is delivered below.
                result ?: run { pending.add(handler); null }
            }
            if (settled != null) handler(settled)
        }
    }

    /**
     * Makes the next promise, on executor. For a Resolved result it settles with onResolved's
     * value. For a Rejected result it settles with onRejected's value as a success (recovery) or,
     * without onRejected, with the same error. A throwing handler rejects next.
     */
    override fun <X> addHandlerOn(executor: Executor, onResolved: (V) -> X, onRejected: ((YSError) -> X)?): Promise<X> {
        val next = AbstractPromise<X>(executor)
        state.listen { result ->
            executor.execute {
                next.state.set(
                    try {
                        when (result) {
                            is PromiseResult.Resolved -> PromiseResult.Resolved(onResolved(result.value))
                            is PromiseResult.Rejected -> onRejected?.let { PromiseResult.Resolved(it(result.error)) } ?: PromiseResult.Rejected(result.error)
                        }
                    } catch (e: Throwable) {
                        PromiseResult.Rejected(YSErrors.wrap(e))
                    }
                )
            }
        }
        return next
    }

    /**
     * The handler returns a promise, and next settles only when that inner promise does. Without
     * onRejected, the error is put into rejectedPromise, so it takes the same forwarding path as a
     * recovered one.
     */
    override fun <X> addFlatteningHandlerOn(executor: Executor, onResolved: (V) -> Promise<X>, onRejected: ((YSError) -> Promise<X>)?): Promise<X> {
        val next = AbstractPromise<X>(executor)
        state.listen { result ->
            executor.execute {
                try {
                    val inner = when (result) {
                        is PromiseResult.Resolved -> onResolved(result.value)
                        is PromiseResult.Rejected -> onRejected?.invoke(result.error) ?: rejectedPromise(result.error)
                    }
                    // Forwards the inner promise's value or error to next. The promise returned by
                    // this then is not used.
                    inner.then({ next.state.set(PromiseResult.Resolved(it)) }, { next.state.set(PromiseResult.Rejected(it)) })
                } catch (e: Throwable) {
                    next.state.set(PromiseResult.Rejected(YSErrors.wrap(e)))
                }
            }
        }
        return next
    }

    /**
     * Returns the same promise, so resolve and reject can build and settle it in one expression.
     */
    internal fun settle(result: PromiseResult<V>): AbstractPromise<V> = apply { state.set(result) }
}

/**
 * Already settled. A handler attached later is dispatched at once through listen, still as a task
 * on its own executor.
 */
fun <T> resolve(value: T): Promise<T> = AbstractPromise<T>(DefaultExecutor).settle(PromiseResult.Resolved(value))
fun <T> reject(error: YSError): Promise<T> = AbstractPromise<T>(DefaultExecutor).settle(PromiseResult.Rejected(error))
fun <T> resolvedPromise(value: T): Promise<T> = resolve(value)
fun <T> rejectedPromise(error: YSError): Promise<T> = reject(error)

/** Feeds [items] one by one into [step], starting from [initial]. */
fun <T, A> fold(items: List<T>, step: (A, T) -> A, initial: A): A = items.fold(initial, step)

/**
 * resolve and reject settle the promise exposed as promise.
 */
interface Deferred<V> {
    val promise: Promise<V>
    fun resolve(result: V)
    fun reject(error: YSError)
}

/** One round of work whose result a next round may depend on. */
class Task<T>(val promise: Promise<T>) {
    /**
     * next is called with this promise's value through flatMap. The new Task wraps the promise
     * that flatMap returns.
     */
    fun <R> then(next: (T) -> Task<R>): Task<R> = Task(promise.flatMap { next(it).promise })
}
