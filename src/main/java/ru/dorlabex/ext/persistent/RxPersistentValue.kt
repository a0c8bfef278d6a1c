/*
 * Adapts an rx-preferences Preference to PersistentValue by forwarding reads, writes and
 * observation straight to it.
 */
package ru.dorlabex.ext.persistent

import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Observable
import persistence.PersistentValue

class RxPersistentValue<T : Any>(private val delegate: Preference<T>) : PersistentValue<T> {
    override fun observe(): Observable<T> = delegate.asObservable()

    override fun get(): T = delegate.get()

    override fun set(value: T) = delegate.set(value)
}
