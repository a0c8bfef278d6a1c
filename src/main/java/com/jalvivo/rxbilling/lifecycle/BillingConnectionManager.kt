/*
 * Ties a Connectable's flow to a lifecycle. Each ON_START subscribes to flow.connect() and logs
 * every item, error and completion. Each ON_STOP disposes the subscription that the start event
 * stored.
 */
package com.jalvivo.rxbilling.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import logging.Logger

/** A billing client's connection, as a flow that connects while subscribed. */
interface Connectable<T> {
    fun connect(): Flowable<T>
}

class BillingConnectionManager<T> : LifecycleObserver {

    @JvmField
    var subscription: Disposable? = null

    /**
     * Must be assigned before the first ON_START, since connect() reads it and an unset lateinit
     * throws.
     */
    lateinit var flow: Connectable<T>

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun connect() {
        Logger.log("connect")

        subscription = flow
            .connect()
            .subscribe(
                { Logger.log(it.toString()) },
                { Logger.log(it) },
                { Logger.log("onComplete") }
            )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun disconnect() {
        Logger.log("disconnect")
        // Does nothing if no start event has subscribed yet.
        subscription?.dispose()
    }
}
